/*
 * Extension functions that pad a view by the system-bar insets, so its content stays clear of the
 * status and navigation bars.
 */
package net.welvivia.dogdrip.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applySystemBarsPadding() {
    // Captured once, so each insets pass adds to the original padding instead of stacking onto an
    // earlier pass.
    val initPadding = InitPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            initPadding.l + windowInsets.left,
            initPadding.t + windowInsets.top,
            initPadding.r + windowInsets.right,
            initPadding.b + windowInsets.bottom
        )

        // Returned unconsumed, so child views still receive the insets.
        return@setOnApplyWindowInsetsListener insets
    }
}

fun View.applySystemBarsVerticalPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Replaces the vertical padding with the insets and keeps the horizontal padding.
        view.setPadding(
            view.paddingLeft,
            windowInsets.top,
            view.paddingRight,
            windowInsets.bottom
        )

        return@setOnApplyWindowInsetsListener insets
    }

    // Triggers an immediate insets pass.
    ViewCompat.requestApplyInsets(this)
}
