/*
 * Carries a delegated action type and its string value as a Parcelable, so it can travel inside an
 * Intent extra.
 */
package com.dalvabex.pt1.features.delegate

import android.os.Parcel
import android.os.Parcelable

data class Delegate(
    val type: DelegateType,
    val value: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        with(dest) {
            // The fields are written in this order and read back in the same order. The enum is
            // written by name and restored with valueOf.
            writeString(type.name)
            writeString(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<Delegate> {
        override fun createFromParcel(parcel: Parcel): Delegate {
            return Delegate(
                type = DelegateType.valueOf(parcel.readString()!!),
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Delegate?> {
            return arrayOfNulls(size)
        }
    }
}
