/*
 * Picks one of three default profile image theme attributes from an optional integer and resolves
 * it against the context's theme.
 */
package kakao.sort

import android.content.Context
import android.util.TypedValue
import com.kakao.sdk.friend.R
import kotlin.math.abs

internal object ThemeAttrResolver {

    fun Int?.resolveDefaultProfileAttr(context: Context): TypedValue {
        val typedValue = TypedValue()
        // rem keeps the sign of the receiver, so abs maps -4 to 1, the same as 4. A null receiver
        // gives 0 and therefore the first image.
        when (abs(this?.rem(3) ?: 0)) {
            0 -> context.theme.resolveAttribute(R.attr.default_profile_image1, typedValue, true)
            1 -> context.theme.resolveAttribute(R.attr.default_profile_image2, typedValue, true)
            2 -> context.theme.resolveAttribute(R.attr.default_profile_image3, typedValue, true)
        }

        return typedValue
    }
}
