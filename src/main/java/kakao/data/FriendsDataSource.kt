package kakao.data

import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerFriend

/**
 * The friends and chats the picker's caller hands in for the lists to show.
 */
class FriendsDataSource(
    private val friends: List<PickerFriend>,
    private val chats: List<PickerChat>
) {
    fun getFriends(): List<PickerFriend> = friends

    fun getChats(): List<PickerChat> = chats
}
