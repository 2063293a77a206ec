/*
 * Shows the handed-in chats as one list, in a window sized from PickerWindowLayout. A tap marks
 * the row checked and stores it in the view model's selectedChatLiveData. That LiveData's observer
 * sends the matching PickerChat back through sendResult, which closes the picker.
 * PickerHolder.dataSource must be set before this fragment's view model is first created.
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
import com.kakao.sdk.friend.R
import kakao.databinding.EmptySearchResultTextBinding
import kakao.databinding.PickerHeaderBinding
import kakao.picker.PickerHolder
import kakao.picker.PickerItem
import kakao.search.PickerChatViewModel
import kakao.sort.PickerWindowLayout

/**
 * The chat list: the handed-in chats, unchecked; tapping one checks it and sends that chat.
 */
class ChatFragment : Fragment(R.layout.kakao_sdk_picker_list) {
    private val viewModel: PickerChatViewModel by viewModels {
        viewModelFactory { initializer { PickerChatViewModel(PickerHolder.dataSource!!) } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().window.setLayout(PickerWindowLayout.width, PickerWindowLayout.height)
        val header = PickerHeaderBinding.bind(view.findViewById(R.id.picker_header))
        header.title.setText(R.string.kakao_sdk_chats)
        header.doneBtnLayout.visibility = View.GONE
        header.backBtn.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = PickerAdapter(viewModel.items) {
            (it as PickerItem.Chat).isChecked = true
            viewModel.selectedChatLiveData.value = it
        }
        viewModel.emptyLiveData.observe(viewLifecycleOwner) {
            // Adds the empty-result text into the root view when the view model reports that there
            // are no chats.
            if (it) EmptySearchResultTextBinding.inflate(layoutInflater, view as ViewGroup, true)
        }
        // Sends the PickerChat whose c() equals the tapped row's id, not the list row itself.
        viewModel.selectedChatLiveData.observe(viewLifecycleOwner) { chat ->
            sendResult(1, "key.selected_chat", viewModel.dataSource.getChats().first { it.c() == chat.id })
        }
    }
}
