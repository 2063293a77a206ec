// Stand-in for the friend SDK's picker models: appearance, orientation, disable options, picked users.
package com.kakao.sdk.friend.model

import java.io.Serializable

enum class ViewAppearance { LIGHT, DARK }

enum class PickerOrientation { PORTRAIT, LANDSCAPE }

/** Why a friend can't be picked; CUSTOM names its friends by uuid and carries its own message. */
enum class DisableSelectReason { MSG_BLOCKED, REGISTERED, UNREGISTERED, NOT_FRIEND, CUSTOM }

data class DisableSelectOption(
    val reason: DisableSelectReason,
    val message: String? = null,
    val uuids: List<String>? = null
)

enum class PickerChatType

/** A picked friend as the caller receives it. */
data class SelectedUser(
    val userId: Long?,
    val uuid: String,
    val name: String?,
    val profileImageUrl: String?,
    val favorite: Boolean?
) : Serializable
