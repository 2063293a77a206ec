/*
 * Picks through the screen as a user would and checks what the result receiver gets. It covers
 * friends ticked in multi-select mode and confirmed with done, whose scopes come from
 * ScopeApiClient; a scope lookup that fails; and a single chat tap. Waiting for a result polls the
 * paused main looper.
 */
package kakao.friendpicker

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.model.SelectedUser
import com.kakao.sdk.friend.network.ScopeApiClient
import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerFriend
import com.kakao.sdk.friend.network.model.PickerUserScope
import kakao.PickerCaller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickingTest {
    private val caller = PickerCaller()

    /**
     * Starts a multi-select friends picker, clicks every row once and returns the list after the
     * clicks are processed.
     */
    private fun pickFriends(vararg friends: PickerFriend): RecyclerView {
        val activity = caller.start(friends.toList()) {
            friendsParams = InternalFriendsParams()
            multiSelect = true
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        for (i in 0 until list.childCount) list.getChildAt(i).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    // The scopes come back on the main thread from the stand-in service's client.
    private fun awaitResult(list: RecyclerView): Pair<Int, Any?> {
        (list.parent as View).findViewById<View>(R.id.done_btn).performClick()
        // Polls for up to 5 s for a result, idling the main looper so the posted answer is
        // delivered.
        val deadline = System.currentTimeMillis() + 5000
        while (caller.results.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single fails unless exactly one result arrived.
        val (code, data) = caller.results.single()
        // Returns the bundle's only value whatever its key, so picked friends and errors are read
        // the same way.
        return code to data.get(data.keySet().single())
    }

    @Test
    fun doneSendsPickedFriendsWithTheirScopes() {
        // Scopes are set per user id before the picker asks for them.
        ScopeApiClient.userScopes[1] = PickerUserScope(1, favoriteAllowed = true)
        ScopeApiClient.userScopes[2] = PickerUserScope(2, concealFavorite = true, concealProfileImage = true)
        val list = pickFriends(
            PickerFriend("u1", 1, "Zoe", "https://img/z", favorite = true),
            PickerFriend("u2", 2, "Amy", "https://img/a", favorite = true)
        )
        // Multi-select leaves every clicked row checked.
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<RadioButton>(R.id.radio_button).isChecked })
        val (code, users) = awaitResult(list)
        assertEquals(1, code)
        // Amy comes first, with a masked name and no image or favourite, because her scope
        // conceals both; Zoe keeps her image and favourite, which her scope allows.
        assertEquals(
            listOf(SelectedUser(2, "u2", "A*y", null, null), SelectedUser(1, "u1", "Zoe", "https://img/z", true)),
            users
        )
    }

    @Test
    fun scopeErrorReachesTheReceiver() {
        // No scope is set for user 3 in this test, and the lookup's HTTP 400 comes back with code
        // 0.
        val (code, error) = awaitResult(pickFriends(PickerFriend("u3", 3, "Kim")))
        assertEquals(0, code)
        assertEquals(400, (error as HttpException).code())
    }

    @Test
    fun pickingAChatSendsIt() {
        val activity = caller.start(chats = listOf(PickerChat(7, "Team"), PickerChat(8, "Club"))) {
            chatParams = InternalChatParams()
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping row 1 picks Club at once, with no done step.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        val (code, data) = caller.results.single()
        assertEquals(1, code)
        // The picked chat comes back whole under key.selected_chat.
        assertEquals(8L, (data.getSerializable("key.selected_chat") as PickerChat).c())
        assertTrue(activity.isFinishing)
    }
}
