package kakao.picker

import kakao.data.FriendsDataSource

/**
 * Holds what the caller hands in for one picker run beside the session; cleared when the picker
 * finishes.
 */
internal object PickerHolder {
    var dataSource: FriendsDataSource? = null

    fun getSession(): PickerSession = PickerSession.getInstance()

    fun clear() {
        dataSource = null
    }
}
