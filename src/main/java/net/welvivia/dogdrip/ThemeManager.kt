/*
 * Reads the darkMode flag from Hawk, which is false when unset; when the flag is set, it adds the
 * dark AppCompat overlay to an activity's theme.
 */
package net.welvivia.dogdrip

import android.app.Activity
import com.orhanobut.hawk.Hawk

object ThemeManager {
    const val KEY_DARK_MODE = "darkMode"

    fun isDarkMode(): Boolean = Hawk.get(KEY_DARK_MODE, false)

    fun changeActivityTheme(activity: Activity) {
        if (isDarkMode()) {
            activity.theme.applyStyle(R.style.ThemeOverlay_AppCompat_Dark, true)
        }
    }
}
