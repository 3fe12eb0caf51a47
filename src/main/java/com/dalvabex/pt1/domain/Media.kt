/*
 * Media holds a media URL, an optional Uri and a duration in seconds, and moves between Android
 * components as a Parcelable. Only the URL is written to and read from the parcel.
 */
package com.dalvabex.pt1.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.isValidUrl

/**
 * 媒体对象
 */

open class Media constructor(open val url: String) : Parcelable {

    /**
     * The primary constructor runs first, so durationInSeconds starts at Period.zero and is then
     * set to the given duration.
     */
    constructor(url: String, duration: Period) : this(url) {
        durationInSeconds = duration
    }

    var uri: Uri = Uri.EMPTY
    open var durationInSeconds = Period.zero
    /**
     * True when the URL passes isValidUrl or a non-empty Uri has been assigned, so a Media with a
     * blank url can still be valid through uri.
     */
    open val isValid get() = url.isValidUrl() || (uri != Uri.EMPTY)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    companion object {
        private val EMPTY = Media(String.emptyString())

        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            override fun createFromParcel(parcel: Parcel): Media {
                // Rebuilt from the URL alone, so uri comes back as Uri.EMPTY and durationInSeconds
                // as Period.zero.
                return Media(parcel.readString())
            }

            override fun newArray(size: Int): Array<Media?> {
                return arrayOfNulls(size)
            }
        }
    }

}
