/*
 * Builds a PickerConfig from one of three internal picker parameter types by copying its
 * viewAppearance and orientation. Any other Parcelable, including any other parameter class, is
 * rejected with an IllegalArgumentException.
 */
package kakao.sort

import android.os.Parcelable
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams
import kakao.picker.PickerConfig

object AppearanceMapper {

    @JvmStatic
    fun toViewConfig(parcelableConfig: Parcelable) =
        when (parcelableConfig) {
            is InternalFriendsParams -> {
                PickerConfig(
                    parcelableConfig.viewAppearance,
                    parcelableConfig.orientation
                )
            }

            is InternalChatParams -> {
                PickerConfig(
                    parcelableConfig.viewAppearance,
                    parcelableConfig.orientation
                )
            }

            is InternalTabParams -> {
                PickerConfig(
                    parcelableConfig.viewAppearance,
                    parcelableConfig.orientation
                )
            }

            else -> throw IllegalArgumentException()
        }
}
