package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A picture url and the drawable shown while it loads, or in its place when the url is empty.
 */
open class Avatar(
        open val url: String,
        open val default: Int
) : Parcelable {

    constructor(url: String, gender: Gender) : this(url, gender.getDefaultAvatarRes())

    constructor(url: String) : this(url, Gender.defaultGender())

    companion object {
        @JvmField
        val CREATOR = AvatarParcelCreator()

        fun empty() = Avatar("")

        fun anonymous() = Avatar("", Gender.UNKNOWN)

        fun fromUrl(url: String?) = Avatar(url ?: "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Avatar
        return url == other.url && default == other.default
    }

    override fun hashCode(): Int = 31 * url.hashCode() + default

    /**
     * Loads the url into the view, showing the default drawable while it loads or in its place.
     */
    fun loadAvatar(view: ImageView) {
        Glide.with(view).load(url).placeholder(default).error(default).into(view)
    }

    override fun toString() = url

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(url)
        writeInt(default)
    }

    class AvatarParcelCreator : Parcelable.Creator<Avatar> {
        override fun newArray(size: Int): Array<out Avatar?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): Avatar = with(source) {
            Avatar(url = readString() ?: "", default = readInt())
        }
    }
}
