/*
 * Builds the friend rows once per view model, shows them through PickerAdapter and keeps the view
 * model's selectedItems in step with taps. Each tap goes through pick, which posts a fresh copy of
 * the selection so that the header count and the rows redraw. The done button sends the picked ids
 * to the scope API. A UserScopeCollector then returns either the selected users or the error
 * through sendResult, which also ends the picker.
 */
package kakao.friendpicker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.network.ScopeApiClient
import com.kakao.sdk.friend.network.model.PickerScopeGroup
import com.kakao.sdk.friend.network.model.PickerUserScope
import java.io.Serializable
import kakao.databinding.EmptySearchResultTextBinding
import kakao.databinding.PickerHeaderBinding
import kakao.network.PickerScopeApi
import kakao.picker.FriendEntry
import kakao.picker.PickerHolder
import kakao.picker.PickerSession
import kakao.search.FriendPickerViewModel
import kakao.search.UserScopeCollector
import kakao.sort.PickerWindowLayout
import kakao.sort.Sorters
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The friends list: the handed-in friends in ListComparator order, checked by taps (one at a time
 * unless the session is multi-select). The header's done button fetches the picked friends' scopes
 * and sends them as SelectedUsers.
 */
class FriendsFragment : Fragment(R.layout.kakao_sdk_picker_list) {
    private val viewModel: FriendPickerViewModel by viewModels {
        viewModelFactory { initializer { FriendPickerViewModel(PickerHolder.dataSource!!) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().window.setLayout(PickerWindowLayout.width, PickerWindowLayout.height)
        val vm = viewModel
        // The view model outlives the view, so the lists are filled only while items is empty, and
        // a recreated view reuses them instead of adding the friends twice. With no friends the
        // block runs again each time, adds nothing and reports empty again.
        if (vm.items.isEmpty()) {
            vm.friendItems.addAll(
                vm.dataSource.getFriends().map { vm.createFriendItem(it) }.sortedWith(Sorters.listComparator)
            )
            vm.disabledItems.addAll(vm.friendItems.filter { it.disableSelectOptions != null })
            vm.items.addAll(vm.friendItems)
            vm.itemsLiveData.value = vm.items
            vm.emptyLiveData.value = vm.items.isEmpty()
        }
        val header = PickerHeaderBinding.bind(view.findViewById(R.id.picker_header))
        header.title.setText(R.string.kakao_sdk_friends)
        header.backBtn.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        header.doneBtn.setOnClickListener { done() }
        val adapter = PickerAdapter(vm.items) { pick(it as FriendEntry.User) }
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        vm.selectedItemsLiveData.observe(viewLifecycleOwner) {
            header.pickedCountTv.text = it.size.toString()
            // Redraws every row, since checking one friend in single-select mode can uncheck
            // another.
            adapter.notifyDataSetChanged()
        }
        vm.emptyLiveData.observe(viewLifecycleOwner) {
            if (it) EmptySearchResultTextBinding.inflate(layoutInflater, view as ViewGroup, true)
        }
    }

    // Friends with a disable option can't be picked.
    private fun pick(user: FriendEntry.User) {
        val vm = viewModel
        if (user.disableSelectOptions != null) return
        val checked = !user.isChecked
        // In single-select mode, every earlier pick is unset and the list emptied before a new
        // friend is checked; onEach returns the same list, so clear acts on it. Example: A is
        // checked and B is tapped, so A is unset, the selection becomes [B] and the count shows 1.
        // Unchecking never clears the others.
        if (checked && !vm.getSession().multiSelect) {
            vm.selectedItems.onEach { vm.setItemSelected(it, false) }.clear()
        }
        vm.setItemSelected(user, checked)
        if (checked) vm.selectedItems.add(user) else vm.selectedItems.remove(user)
        // Posts a copy, so observers get a snapshot that later taps don't change.
        vm.selectedItemsLiveData.value = vm.selectedItems.toList()
    }

    // Names are concealed here only as the users' scopes say.
    private fun done() {
        val vm = viewModel
        // Copied before the request, so the users sent match the picks at the moment done was
        // tapped.
        val picked = vm.selectedItems.toList()
        val collector = UserScopeCollector({ scopes, error ->
            if (error != null) {
                sendResult(0, "key.exception", error)
            } else {
                sendResult(1, "key.selected_users", ArrayList(picked.map { vm.toSelectedUser(it, false, scopes!!) }))
            }
        }, hashMapOf())
        // Sends the picked ids as a JSON array and skips null ids; ids 12 and 34 go as [12,34].
        ScopeApiClient.retrofit.create(PickerScopeApi::class.java)
            .fetchUserScopes(PickerScopeGroup.PICKER, Gson().toJson(picked.mapNotNull { it.id }))
            .enqueue(object : Callback<List<PickerUserScope>> {
                override fun onResponse(call: Call<List<PickerUserScope>>, response: Response<List<PickerUserScope>>) {
                    // A response without a success code reaches the collector as an HttpException;
                    // a successful one passes its body, which may be null.
                    if (response.isSuccessful) collector(response.body(), null) else collector(null, HttpException(response))
                }

                override fun onFailure(call: Call<List<PickerUserScope>>, t: Throwable) {
                    collector(null, t)
                }
            })
    }
}

/**
 * Sends the picker's result (code 1) or error (code 0) to the caller's receiver under key, then
 * clears the holder and session and finishes, as FriendPickerActivity.finishWithError does.
 */
internal fun Fragment.sendResult(code: Int, key: String, value: Serializable) {
    // The receiver is read from the session before the session is reset. With no receiver nothing
    // is sent, but the holder and session are still cleared and the activity is finished.
    PickerSession.getInstance().resultReceiver?.send(code, Bundle().apply { putSerializable(key, value) })
    PickerHolder.clear()
    PickerSession.getInstance().setSession(null)
    activity?.finish()
}
