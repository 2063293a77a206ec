/*
 * Parcelable carrier for an optional view appearance and an optional orientation. writeToParcel
 * writes each field as an int presence flag, then the enum name when the flag is 1. The creator
 * reads them back in the same order and rebuilds each enum with valueOf.
 */
package kakao.picker

import android.os.Parcel
import android.os.Parcelable

import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance

/**
 * parcelable data transfer model
 * */
class PickerConfig(
    val viewAppearance: ViewAppearance?,
    val orientation: PickerOrientation?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 flag marks null and no name follows it. The reader relies on the flag coming before
        // the name and on this field order matching createFromParcel.
        if (viewAppearance == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(viewAppearance.name)
        }
        if (orientation == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(orientation.name)
        }
    }

    class PickerConfigCreator : Parcelable.Creator<PickerConfig> {

        override fun createFromParcel(parcel: Parcel): PickerConfig {
            // Arguments are evaluated left to right, so the appearance flag and name are read
            // before the orientation's. A name that no enum constant matches makes valueOf throw.
            return PickerConfig(
                if (parcel.readInt() == 0) null
                else ViewAppearance.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null
                else PickerOrientation.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PickerConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static CREATOR field, which Android looks up to unparcel this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PickerConfig> = PickerConfigCreator()
    }
}
