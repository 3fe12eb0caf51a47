/*
 * Photo media value identified only by its URL, with one shared empty instance and Parcelable
 * support that writes and reads just the URL string.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.base.extension.emptyString

data class PhotoResource(override val url: String) : Media(url) {
    companion object {
        /**
         * Built once from emptyString(); getEmpty and getDefault both return this same object, so
         * callers can compare by identity.
         */
        private val EMPTY = PhotoResource(String.emptyString())

        fun getEmpty(): PhotoResource {
            return EMPTY
        }

        fun getDefault(): PhotoResource {
            return getEmpty()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PhotoResource> = ParcelCreator()
    }

    /**
     * Only url is written, so ParcelCreator must read exactly one string back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    class ParcelCreator : Parcelable.Creator<PhotoResource> {
        override fun createFromParcel(parcel: Parcel): PhotoResource {
            return PhotoResource(parcel.readString())
        }

        override fun newArray(size: Int): Array<PhotoResource?> {
            return arrayOfNulls(size)
        }
    }
}
