/*
 * Rows for the push settings list: either a section header or a switchable push entry.
 */
package net.welvivia.dogdrip.ui.setting.push

import net.welvivia.dogdrip.data.models.Push

// 아이템을 정의하는 클래스
sealed class PushListItem {
    data class Header(val section: String) : PushListItem()
    data class Item(val data: Push, var isSwitchOn: Boolean) : PushListItem()
}
