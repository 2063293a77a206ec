/*
 * Sizes the window from PickerWindowLayout and puts FriendsFragment at tab 0 and ChatFragment at
 * tab 1 in a ViewPager2.
 */
package kakao.friendpicker

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.kakao.sdk.friend.R
import kakao.sort.PickerWindowLayout

/**
 * Friends and chats as two tabs over a pager.
 */
class TabsFragment : Fragment(R.layout.kakao_sdk_tabs) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().window.setLayout(PickerWindowLayout.width, PickerWindowLayout.height)
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int) = if (position == 0) FriendsFragment() else ChatFragment()
        }
        // The titles follow the same position order as createFragment; attach() fills the tabs and
        // keeps them in step with the pager.
        TabLayoutMediator(view.findViewById(R.id.tab_layout), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.kakao_sdk_friends else R.string.kakao_sdk_chats)
        }.attach()
    }
}
