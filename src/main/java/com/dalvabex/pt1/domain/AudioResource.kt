/*
 * Wraps an audio URL as a Media that can pass through a Parcel. writeToParcel writes only the url,
 * and createFromParcel uses the one-argument constructor, so a round trip restores the url but not
 * durationInSeconds.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.base.extension.emptyString

data class AudioResource(override val url: String) : Media(url) {

    constructor(url: String, durationInSeconds: Period) : this(url) {
        this.durationInSeconds = durationInSeconds
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    class ParcelCreator : Parcelable.Creator<AudioResource> {
        override fun createFromParcel(parcel: Parcel): AudioResource {
            return AudioResource(parcel.readString())
        }

        override fun newArray(size: Int): Array<AudioResource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioResource> = ParcelCreator()
        /**
         * getEmpty and getDefault both return this one shared instance with an empty url.
         */
        private val EMPTY = AudioResource(String.emptyString())
        fun getEmpty() = EMPTY
        fun getDefault() = getEmpty()
    }
}
