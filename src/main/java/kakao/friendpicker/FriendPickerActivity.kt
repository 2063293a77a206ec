/*
 * Base activity for the friend picker, driven by the shared picker session. On creation it checks
 * that the session holds some parameter set, applies the configured theme and orientation, and
 * computes the picker window size into PickerWindowLayout. It then places the first fragment. Both
 * a failed check and backing out at the root go through finishWithError, which reports to the
 * session's result receiver, clears PickerHolder and the session, and finishes.
 */
package kakao.friendpicker

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.common.model.KakaoSdkError
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance
import kakao.picker.PickerHolder
import kakao.picker.PickerSession
import kakao.sort.PickerWindowLayout

abstract class FriendPickerActivity : AppCompatActivity() {
    /**
     * Read once when the activity object is built, before onCreate; later setSession(null) calls
     * do not reassign this reference.
     */
    internal val session = PickerSession.holder.getSession()

    /**
     * The exception is sent with result code 0 under "key.exception" only when a receiver is set;
     * clearing the holder and session and finishing happen either way.
     */
    fun finishWithError(exception: KakaoSdkError) {
        val callback = PickerSession.getInstance().resultReceiver
        if (callback != null) {
            val bundle = Bundle()
            bundle.putSerializable("key.exception", exception)
            callback.send(0, bundle)
        }
        PickerHolder.clear()

        PickerSession.getInstance().setSession(null)
        finish()
    }


    @Deprecated("This method was deprecated in API level 33.")
    override fun onBackPressed() {
        // Back cancels the picker only when the fragment back stack is empty; otherwise super
        // handles it and the top fragment is popped.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))
            PickerHolder.clear()
            PickerSession.getInstance().setSession(null)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When all four parameter sets are null there is nothing to show, so the activity reports
        // IllegalState and returns before any layout or fragment is created.
        if (PickerSession.getInstance()
                .friendsParams == null &&
            PickerSession.getInstance()
                .chatParams == null &&
            PickerSession.getInstance()
                .secondaryFriendsParams == null &&
            PickerSession.getInstance().tabParams == null
        ) {
            finishWithError(ClientError(ClientErrorCause.IllegalState))
            return
        }
        val multiSelect = this.session.multiSelect

        // LIGHT and DARK pick day or night styles, and multiSelect picks the Popup variant over
        // Full; a null config or other appearance keeps the activity's existing theme. setTheme
        // runs before setContentView so it takes effect.
        if (this.session.config?.viewAppearance === ViewAppearance.LIGHT) {
            setTheme(if (multiSelect) {
                R.style.DayOnlyPopup
            } else {
                R.style.DayOnlyFull
            })
        } else if (this.session.config?.viewAppearance === ViewAppearance.DARK) {
            setTheme(if (multiSelect) {
                R.style.NightOnlyPopup
            } else {
                R.style.NightOnlyFull
            })
        }
        // Any other orientation value, or a null config, leaves requestedOrientation unchanged.
        if (this.session.config?.orientation === PickerOrientation.PORTRAIT) {
            this.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else if (this.session.config?.orientation === PickerOrientation.LANDSCAPE) {
            this.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        val context: Context = applicationContext

        // Holds Configuration.orientation, where ORIENTATION_PORTRAIT picks the margin below.
        PickerWindowLayout.orientation = context.resources.configuration.orientation
        // The system status bar dimension is looked up by name; if it is not found the id is 0,
        // and the height keeps the full display height.
        val statusBarResourceId: Int = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        val statusBarHeight: Int =
            if (statusBarResourceId > 0) context.resources.getDimensionPixelSize(
                statusBarResourceId
            ) else 0

        var width: Int = context.resources.displayMetrics.widthPixels
        var height: Int = context.resources.displayMetrics.heightPixels - statusBarHeight

        val marginValue: Int = if (PickerWindowLayout.orientation == Configuration.ORIENTATION_PORTRAIT) {
            context.resources.getDimensionPixelSize(R.dimen.popup_min_margin)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.popup_min_margin_landscape)
        }
        // The minimum margin is applied on both sides, so twice its value is reserved in each
        // direction.
        val marginOffset = marginValue * 2
        val widthCandidate: Int = width - marginOffset
        val heightCandidate: Int = height - marginOffset

        val maxPopupWidth: Int =
            context.resources.getDimensionPixelSize(R.dimen.popup_max_width)
        val maxPopupHeight: Int =
            context.resources.getDimensionPixelSize(R.dimen.popup_max_height)

// 멀티셀렉트 모드
        if (multiSelect) {
            // Example: with a display 1080 wide, a margin of 40 (offset 80) and a max width of
            // 900, 900 + 80 ≤ 1080 gives 900; on a display 900 wide, 980 > 900 gives 900 − 80 =
            // 820.
            width = if (maxPopupWidth + marginOffset > width) widthCandidate else maxPopupWidth
        }

        // This stays the full screen width unless multiSelect is true.
        PickerWindowLayout.width = width

        if (multiSelect) {
            // Same rule as width, but applied to the display height minus the status bar.
            height = if (maxPopupHeight + marginOffset > height) heightCandidate else maxPopupHeight
        }
        PickerWindowLayout.height = height
        setContentView(R.layout.kakao_sdk_activity_friend_picker)
        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // already holds, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            // Tab wins over friend, then chat; if only secondaryFriendsParams is set the tag stays
            // empty and TabsFragment is used.
            var screenTag: String = ""
            if (this.session.tabParams != null) {
                screenTag = "tab"
            } else if (this.session.friendsParams != null) {
                screenTag = "friend"
            } else if (this.session.chatParams != null) {
                screenTag = "chat"
            }
            val fragment: Fragment =
                if (screenTag == "friend") FriendsFragment::class.java.newInstance() else if (screenTag == "chat") ChatFragment::class.java.newInstance() else TabsFragment::class.java.newInstance()
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container, fragment
                ).commit()
        }
        // On API 33 and above, back goes through the dispatcher; at an empty back stack it reports
        // cancellation, otherwise it pops the back stack.
        if (Build.VERSION.SDK_INT >= 33) {
            onBackPressedDispatcher.addCallback(
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (supportFragmentManager.backStackEntryCount == 0) {
                            // No super call follows here; the finish() inside finishWithError
                            // closes the activity.
                            finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))
                            PickerHolder.clear()
                            PickerSession.getInstance().setSession(null)
                        } else {
                            supportFragmentManager.popBackStack()
                        }
                    }
                },
            )
        }
    }
}
