/*
 * Defines the user row of a picker list. Its User case carries profile data, a mutable checked
 * flag and, through Keyed, a nickname sort key.
 */
package kakao.picker

import com.kakao.sdk.friend.model.DisableSelectOption
import kakao.sort.Keyed

internal sealed class FriendEntry : PickerRow() {
    data class User(
        val id: Long?,
        val uuid: String,
        val nickname: String?,
        val profileImageUrl: String?,
        val disableSelectOptions: List<DisableSelectOption>? = null,
        val favorite: Boolean? = null,
        var isChecked: Boolean = false,
        val isStoryFriendOnly: Boolean = false,
        val appRegistered: Boolean? = true,
    ) : FriendEntry(), Keyed {
        /**
         * A null nickname sorts as the empty string.
         */
        override fun getSortKey(): String = nickname.orEmpty()

        // users are considered equal when their uuids match
        override fun equals(other: Any?): Boolean {
            return if (other is User) {
                uuid == other.uuid
            } else {
                // For any object that is not a User, this falls back to the inherited identity
                // check, which can never match this User.
                super.equals(other)
            }
        }

        /**
         * Hashes only uuid so that the hash stays consistent with equals. Changing isChecked or
         * any other field does not move the entry in a set or map.
         */
        override fun hashCode(): Int {
            return uuid.hashCode()
        }
    }
}
