// Stand-in for the friend SDK's network models: friends and chats as listed, relations, users' scopes.
package com.kakao.sdk.friend.network.model

import com.kakao.sdk.friend.model.PickerChatType
import java.io.Serializable

enum class PickerRelation { FRIEND }

/** How the two users relate: a() from the friend's side, b() from the user's side. */
class PickerFriendRelation(private val friendSide: PickerRelation?, private val userSide: PickerRelation?) {
    fun a() = friendSide
    fun b() = userSide
}

class PickerFriend(
    private val uuid: String,
    private val userId: Long? = null,
    private val nickname: String? = null,
    private val profileImageUrl: String? = null,
    private val favorite: Boolean? = null,
    private val allowedMessage: Boolean? = null,
    private val appRegistered: Boolean? = null,
    private val isFriend: Boolean? = null,
    private val relation: PickerFriendRelation? = null
) {
    fun b() = allowedMessage
    fun c() = appRegistered
    fun d() = favorite
    fun e() = userId
    fun f() = nickname
    fun g() = profileImageUrl
    fun h() = relation
    fun j() = uuid
    fun k() = isFriend
}

class PickerChat(
    private val id: Long,
    private val title: String? = null,
    private val titleSource: String? = null,
    private val imageUrl: String? = null,
    private val memberCount: Int? = null,
    private val displayMemberImages: List<String>? = null,
    private val chatType: PickerChatType? = null
) : Serializable {
    fun a() = chatType
    fun b() = displayMemberImages
    fun c() = id
    fun d() = imageUrl
    fun e() = memberCount
    fun f() = title
    fun g() = titleSource
}

/** What a user lets the picker share: whether the favourite flag may go out, and what to conceal. */
class PickerUserScope(
    private val userId: Long,
    private val favoriteAllowed: Boolean? = null,
    private val concealFavorite: Boolean? = null,
    private val concealProfileImage: Boolean? = null
) {
    fun a() = favoriteAllowed
    fun b() = userId
    fun c() = concealFavorite
    fun d() = concealProfileImage
}

enum class PickerScopeGroup { PICKER }
