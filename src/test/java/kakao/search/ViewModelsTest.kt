/*
 * Checks the picker's view models without a screen. It covers which disable reasons
 * FriendPickerViewModel marks on a friend, how it turns a picked friend into a SelectedUser under
 * concealment and scopes, how entries compare, and what PickerChatViewModel exposes for some chats
 * or none.
 */
package kakao.search

import android.app.Application
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.model.DisableSelectOption
import com.kakao.sdk.friend.model.DisableSelectReason
import com.kakao.sdk.friend.model.SelectedUser
import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerFriend
import com.kakao.sdk.friend.network.model.PickerFriendRelation
import com.kakao.sdk.friend.network.model.PickerRelation
import com.kakao.sdk.friend.network.model.PickerUserScope
import kakao.data.FriendsDataSource
import kakao.picker.FriendEntry
import kakao.picker.PickerItem
import kakao.picker.PickerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewModelsTest {
    /**
     * The view model reads its options from the global PickerSession, so each call replaces that
     * session first.
     */
    private fun friendsViewModel(vararg options: DisableSelectOption): FriendPickerViewModel {
        PickerSession.instance = PickerSession().apply { friendsParams = InternalFriendsParams(disableSelectOptions = options.toList()) }
        return FriendPickerViewModel(FriendsDataSource(emptyList(), emptyList()))
    }

    @Test
    fun createFriendItemMarksEachDisableReason() {
        // One option per reason, all sharing the same extra values, with u2 listed.
        val reasons = DisableSelectReason.values().map { DisableSelectOption(it, "vip", listOf("u2")) }
        val vm = friendsViewModel(*reasons.toTypedArray())
        // u1 has an id, blocks messages and is not a friend: three reasons apply, in this order.
        val blocked = vm.createFriendItem(PickerFriend("u1", 1, allowedMessage = false, isFriend = false))
        // u2 has no id and is the listed user: the unregistered and custom reasons apply.
        val unregistered = vm.createFriendItem(PickerFriend("u2", null, allowedMessage = null, isFriend = null))
        assertEquals(
            listOf(DisableSelectReason.MSG_BLOCKED, DisableSelectReason.REGISTERED, DisableSelectReason.NOT_FRIEND),
            blocked.disableSelectOptions!!.map { it.reason }
        )
        assertEquals(listOf(DisableSelectReason.UNREGISTERED, DisableSelectReason.CUSTOM), unregistered.disableSelectOptions!!.map { it.reason })
        // With no options the field is null, not an empty list.
        assertNull(friendsViewModel().createFriendItem(PickerFriend("u3", 3)).disableSelectOptions)
    }

    @Test
    fun toSelectedUserConcealsNamesImagesAndFavourites() {
        val vm = friendsViewModel()
        val oneWay = PickerFriendRelation(PickerRelation.FRIEND, null)
        val scopes = mapOf(
            1L to PickerUserScope(1, favoriteAllowed = true), 2L to PickerUserScope(2, favoriteAllowed = true),
            3L to PickerUserScope(3, concealProfileImage = true)
        )
        // Each pick is a favourite with an image and, by default, id 9, which has no scope entry.
        fun pick(name: String, conceal: Boolean = true, id: Long = 9, relation: PickerFriendRelation? = null) =
            vm.toSelectedUser(vm.createFriendItem(PickerFriend("u", id, name, "https://img", true, relation = relation)), conceal, scopes)
        // Concealed names keep their first letters and star the rest: ab becomes a*, abcde becomes
        // ab***, and a three-letter name keeps both ends. A name of one letter or none stays as it
        // is.
        assertEquals(listOf("", "김", "a*", "가*다", "ab***"), listOf("", "김", "ab", "가나다", "abcde").map { pick(it).name })
        // Concealed with no scope, only the uuid and the masked name remain.
        assertEquals(SelectedUser(null, "u", "ab***", null, null), pick("abcde"))
        // Unconcealed, with favourite allowed, every field passes through.
        assertEquals(SelectedUser(1, "u", "Kim", "https://img", true), pick("Kim", conceal = false, id = 1))
        // Concealing the image hides the image and leaves the name.
        assertEquals(SelectedUser(3, "u", "Kim", null, null), pick("Kim", conceal = false, id = 3))
        // A friend only on the other side keeps no favourite.
        assertNull(pick("Kim", conceal = false, id = 2, relation = oneWay).favorite)
    }

    @Test
    fun usersEqualByUuidAndChatsByIdHashAlike() {
        val user = FriendEntry.User(1, "u", "Kim", null)
        // Users compare by uuid alone, so the set keeps one entry.
        assertEquals(setOf(user), setOf(user, user.copy(nickname = "Amy", isChecked = true)))
        val chat = PickerItem.Chat(7, "Team", null, null, null, null, null, false)
        // Chats compare and hash alike whatever their checked state.
        assertTrue(chat.copy(isChecked = true) in hashSetOf(chat))
    }

    @Test
    fun chatViewModelListsChatsUncheckedOrFlagsEmpty() {
        val chats = listOf(PickerChat(7, "Team", "src", "https://img", 3, listOf("https://m1")))
        val vm = PickerChatViewModel(FriendsDataSource(emptyList(), chats))
        // Chats come out as given and unchecked; emptyLiveData stays unset unless the list is
        // empty.
        assertEquals(listOf(PickerItem.Chat(7, "Team", "src", "https://img", 3, listOf("https://m1"), null, false)), vm.itemsLiveData.value)
        assertEquals(false, (vm.items.single() as PickerItem.Chat).isChecked)
        assertNull(vm.emptyLiveData.value)
        assertTrue(PickerChatViewModel(FriendsDataSource(emptyList(), emptyList())).emptyLiveData.value!!)
    }
}
