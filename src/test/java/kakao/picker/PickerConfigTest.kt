/*
 * Checks three parts of the picker's setup: PickerConfig surviving a Parcel, AppearanceMapper
 * turning each params type into a config, and ThemeAttrResolver choosing a default profile image
 * from a user id.
 */
package kakao.picker

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import android.view.ContextThemeWrapper
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance
import kakao.sort.AppearanceMapper
import kakao.sort.ThemeAttrResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerConfigTest {
    /**
     * Writes the config, rewinds to 0 so reading starts at the first byte, reads it back and
     * recycles the parcel.
     */
    private fun roundTrip(config: PickerConfig): PickerConfig {
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return PickerConfig.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun configSurvivesParcelWithAndWithoutValues() {
        val full = roundTrip(PickerConfig(ViewAppearance.DARK, PickerOrientation.LANDSCAPE))
        assertEquals(ViewAppearance.DARK, full.viewAppearance)
        assertEquals(PickerOrientation.LANDSCAPE, full.orientation)
        // Null fields come back null rather than as a default.
        val empty = roundTrip(PickerConfig(null, null))
        assertNull(empty.viewAppearance)
        assertNull(empty.orientation)
    }

    @Test
    fun mapperCopiesEachParamsTypeAndRefusesOthers() {
        val configs = listOf(
            InternalFriendsParams(ViewAppearance.LIGHT, PickerOrientation.PORTRAIT),
            InternalChatParams(ViewAppearance.DARK, PickerOrientation.LANDSCAPE),
            InternalTabParams(null, PickerOrientation.PORTRAIT)
        ).map { AppearanceMapper.toViewConfig(it) }
        // Each params type passes on its own values, including the tab params' null appearance.
        assertEquals(listOf(ViewAppearance.LIGHT, ViewAppearance.DARK, null), configs.map { it.viewAppearance })
        assertEquals(listOf(PickerOrientation.PORTRAIT, PickerOrientation.LANDSCAPE, PickerOrientation.PORTRAIT), configs.map { it.orientation })
        // Any other object, here a Bundle, is refused with IllegalArgumentException.
        val refused = runCatching { AppearanceMapper.toViewConfig(Bundle()) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, refused?.javaClass)
    }

    @Test
    fun defaultProfileImageFollowsIdRemainder() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DayOnlyFull)
        // Ids map by remainder over three images: null and 3 give the first, 4 and -4 the second,
        // and 5 the third. In Kotlin, -4 % 3 is -1, yet -4 still lands with 4.
        val images = listOf(null, 3, 4, 5, -4).map { with(ThemeAttrResolver) { it.resolveDefaultProfileAttr(context).resourceId } }
        val one = R.drawable.kakao_sdk_default_profile_image1
        val two = R.drawable.kakao_sdk_default_profile_image2
        assertEquals(listOf(one, one, two, R.drawable.kakao_sdk_default_profile_image3, two), images)
    }
}
