/*
 * Base sealed type for picker list rows, with header, spacer and divider cases.
 */
package kakao.picker

internal sealed class PickerRow {
    data class Header(val title: String) : PickerRow()
    object SpacerItem : PickerRow()
    object DividerItem : PickerRow()
}
