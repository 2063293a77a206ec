package kakao

import android.os.Bundle
import android.os.ResultReceiver
import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerFriend
import kakao.data.FriendsDataSource
import kakao.friendpicker.FriendPickerActivity
import kakao.picker.PickerHolder
import kakao.picker.PickerSession
import kakao.sort.AppearanceMapper
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The concrete picker screen a caller starts. */
class PickerActivity : FriendPickerActivity()

/**
 * The library's caller, as an example: hands in friends and chats, fills the session's params and
 * result receiver, and starts the picker. [results] holds what the receiver got (code, data).
 */
internal class PickerCaller {
    val results = mutableListOf<Pair<Int, Bundle>>()

    fun start(
        friends: List<PickerFriend> = emptyList(),
        chats: List<PickerChat> = emptyList(),
        params: PickerSession.() -> Unit
    ): ActivityController<PickerActivity> {
        PickerHolder.dataSource = FriendsDataSource(friends, chats)
        PickerSession.instance = PickerSession().apply {
            resultReceiver = object : ResultReceiver(null) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
                    results += resultCode to resultData
                }
            }
            params()
            config = (tabParams ?: friendsParams ?: chatParams)?.let { AppearanceMapper.toViewConfig(it) }
        }
        val controller = Robolectric.buildActivity(PickerActivity::class.java).create()
        // As on a device, a screen that finishes in onCreate goes no further.
        return if (controller.get().isFinishing) controller else controller.start().postCreate(null).resume().visible()
    }
}
