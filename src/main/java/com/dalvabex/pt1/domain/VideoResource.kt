/*
 * Parcelable video media identified by its url, with an optional duration set through the
 * secondary constructor.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.base.extension.emptyString

data class VideoResource(override val url: String) : Media(url) {
    constructor(url: String, durationInSeconds: Period) : this(url) {
        this.durationInSeconds = durationInSeconds
    }

    companion object {
        private val EMPTY = AudioResource(String.emptyString())

        /**
         * JvmField exposes CREATOR as a static field, as Parcelable requires.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<VideoResource> {
        override fun createFromParcel(source: Parcel): VideoResource =
            VideoResource(source.readString())

        override fun newArray(size: Int): Array<VideoResource?> = arrayOfNulls(size)
    }

    /**
     * Writes only url, and createFromParcel rebuilds through the one-argument constructor, so
     * durationInSeconds does not survive parceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(url)
    }

}
