// Stand-in for the friend SDK's internal picker params: appearance, orientation and friends' disable options.
package com.kakao.sdk.friend.internal

import android.os.Parcel
import android.os.Parcelable
import com.kakao.sdk.friend.model.DisableSelectOption
import com.kakao.sdk.friend.model.DisableSelectReason
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance

/** Appearance and orientation, parcelled as their names (null when unset). */
abstract class PickerParams(val viewAppearance: ViewAppearance?, val orientation: PickerOrientation?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(viewAppearance?.name)
        out.writeString(orientation?.name)
    }
}

private fun Parcel.appearance() = readString()?.let { ViewAppearance.valueOf(it) }
private fun Parcel.orientation() = readString()?.let { PickerOrientation.valueOf(it) }

private fun <T> creator(read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = read(source)
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int) = arrayOfNulls<Any>(size) as Array<T>
}

class InternalFriendsParams(
    viewAppearance: ViewAppearance? = null,
    orientation: PickerOrientation? = null,
    val disableSelectOptions: List<DisableSelectOption>? = null
) : PickerParams(viewAppearance, orientation) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(disableSelectOptions?.size ?: -1)
        disableSelectOptions?.forEach {
            out.writeString(it.reason.name)
            out.writeString(it.message)
            out.writeStringList(it.uuids)
        }
    }

    companion object {
        @JvmField
        val CREATOR = creator { p ->
            InternalFriendsParams(p.appearance(), p.orientation(), p.readInt().takeIf { it >= 0 }?.let { n ->
                List(n) { DisableSelectOption(DisableSelectReason.valueOf(p.readString()!!), p.readString(), p.createStringArrayList()) }
            })
        }
    }
}

class InternalChatParams(viewAppearance: ViewAppearance? = null, orientation: PickerOrientation? = null) :
    PickerParams(viewAppearance, orientation) {
    companion object {
        @JvmField
        val CREATOR = creator { InternalChatParams(it.appearance(), it.orientation()) }
    }
}

class InternalTabParams(viewAppearance: ViewAppearance? = null, orientation: PickerOrientation? = null) :
    PickerParams(viewAppearance, orientation) {
    companion object {
        @JvmField
        val CREATOR = creator { InternalTabParams(it.appearance(), it.orientation()) }
    }
}
