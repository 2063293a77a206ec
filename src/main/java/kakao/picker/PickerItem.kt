/*
 * Defines selectable picker rows: a chat with its title, image, member details and a mutable
 * checked flag, and a select-all row with its own checked flag.
 */
package kakao.picker

import com.kakao.sdk.friend.model.PickerChatType
import kakao.sort.Keyed

internal sealed class PickerItem : PickerRow() {

    data class Chat(
        val id: Long,
        val title: String?,
        val titleSource: String?,
        val imageUrl: String?,
        val memberCount: Int?,
        val displayMemberImages: List<String>?,
        var chatType: PickerChatType?,
        var isChecked: Boolean
    ) : PickerItem(), Keyed {
        /**
         * A null title sorts as an empty string.
         */
        override fun getSortKey(): String = title.orEmpty()

        // chats are considered equal when their ids match
        override fun equals(other: Any?): Boolean {
            return if (other is Chat) {
                id == other.id
            } else {
                super.equals(other)
            }
        }

        /**
         * The hash uses only id, matching equals, so changing chatType or isChecked does not
         * change where a chat sits in a hash set.
         */
        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    data class SelectAll(
        var isChecked: Boolean = false
    ) : PickerItem()
}
