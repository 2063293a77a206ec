package kakao.friendpicker

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.ViewAppearance
import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerFriend
import kakao.PickerCaller
import kakao.picker.PickerHolder
import kakao.picker.PickerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendPickerActivityTest {
    private val caller = PickerCaller()
    private val friends = listOf(PickerFriend("u1", 1, "Zoe"), PickerFriend("u2", 2, "Amy"))
    private val chats = listOf(PickerChat(7, "Team", memberCount = 3))

    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.name_text).text.toString()
    }

    @Test
    fun friendsParamsShowFriendsInLightPopup() {
        val activity = caller.start(friends) {
            friendsParams = InternalFriendsParams(ViewAppearance.LIGHT)
            multiSelect = true
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.style.DayOnlyPopup, activity.themeResId)
        // 320 x 470 px screen less a 24 px status bar: the width leaves 24 px margins, the height keeps its 360 px maximum.
        assertEquals(272, activity.window.attributes.width)
        assertEquals(360, activity.window.attributes.height)
        assertEquals(listOf("Amy", "Zoe"), names(activity.findViewById(R.id.recycler_view)))
    }

    @Test
    fun chatParamsShowChatsInDarkFullScreen() {
        val activity = caller.start(chats = chats) { chatParams = InternalChatParams(ViewAppearance.DARK) }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.style.NightOnlyFull, activity.themeResId)
        assertEquals(320, activity.window.attributes.width)
        assertEquals(listOf("Team"), names(activity.findViewById(R.id.recycler_view)))
    }

    @Test
    fun tabParamsShowFriendsAndChatsUnderTabs() {
        val activity = caller.start(friends, chats) {
            tabParams = InternalTabParams()
            secondaryFriendsParams = InternalFriendsParams()
            chatParams = InternalChatParams()
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Friends", "Chats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("Amy", "Zoe"), names(activity.findViewById(R.id.recycler_view)))
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
        assertTrue(fragments.any { it is ChatFragment && it.isResumed })
    }

    @Test
    fun noParamsSendIllegalState() {
        val activity = caller.start { }.get()
        assertTrue(activity.isFinishing)
        val error = caller.results.single().second.getSerializable("key.exception") as ClientError
        assertEquals(ClientErrorCause.IllegalState, error.reason)
    }

    @Test
    fun backAtFirstScreenCancelsAndClearsSession() {
        val activity = caller.start(friends) { friendsParams = InternalFriendsParams() }.get()
        activity.onBackPressedDispatcher.onBackPressed()
        val (code, data) = caller.results.single()
        assertEquals(0, code)
        assertEquals(ClientErrorCause.Cancelled, (data.getSerializable("key.exception") as ClientError).reason)
        assertNull(PickerSession.instance)
        assertNull(PickerHolder.dataSource)
        assertTrue(activity.isFinishing)
    }
}
