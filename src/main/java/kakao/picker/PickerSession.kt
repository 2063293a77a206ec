/*
 * Holds the picker's options, its parameters and a ResultReceiver in one session, which is shared
 * through the companion's instance field.
 */
package kakao.picker

import android.os.ResultReceiver

import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams

internal class PickerSession {
    var tabsEnabled = false
    var multiSelect = false
    var config: PickerConfig? = null
    var friendsParams: InternalFriendsParams? = null
    var chatParams: InternalChatParams? = null
    var secondaryFriendsParams: InternalFriendsParams? = null
    var tabParams: InternalTabParams? = null
    var resultReceiver: ResultReceiver? = null

    /**
     * Replaces the shared companion instance and leaves this object's fields unchanged. Passing
     * null makes the next getInstance call create a fresh session.
     */
    fun setSession(session: PickerSession?) { instance = session }

    companion object {
        @JvmField var instance: PickerSession? = null
        val holder = PickerHolder

        // lazily created shared session
        fun getInstance(): PickerSession {
            // A session is created only when instance is null, so a session stored through
            // setSession is kept and returned.
            if(instance==null) instance = PickerSession()
            return instance!!
        }
    }
}
