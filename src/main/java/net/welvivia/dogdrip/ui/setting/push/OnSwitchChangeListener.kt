package net.welvivia.dogdrip.ui.setting.push

// 스위치 상태 변경을 처리할 리스너 인터페이스
interface OnSwitchChangeListener {
    fun onSwitchChanged(item: PushListItem.Item, isChecked: Boolean)
}
