/*
 * Models an avatar with a decorating frame layered over it: the base image URL and fallback
 * resource come from an Avatar, and decoratorUrl points at the frame. Companion factories build
 * instances from a Decorator, a DecorationProduct or a User's level list, and hand back the
 * undecorated avatar when there is nothing to decorate. The type property picks SVGA or IMAGE from
 * the frame URL. Instances travel as Parcelables, so the field order in writeToParcel must match
 * the creator.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.base.extension.isSvga

class DecoratedAvatar(
        override val url: String,
        private val defaultRes: Int,
        val decoratorUrl: String
) : Avatar(url, defaultRes), Parcelable {

    /**
     * Secondary form that takes the fallback resource from the gender instead of a raw resource
     * id.
     */
    constructor(url: String, gender: Gender, boxUrl: String) : this(url, gender.getDefaultAvatarRes(), boxUrl)

    override val default: Int
        get() = defaultRes

    /**
     * Computed on each read from decoratorUrl: a URL that isSvga accepts yields SVGA, any other
     * yields IMAGE.
     */
    val type: DecoratedAvatarType
        get() = when {
            decoratorUrl.isSvga() -> DecoratedAvatarType.SVGA
            else -> DecoratedAvatarType.IMAGE
        }

    companion object {
        @JvmField
        val CREATOR = DecoratedAvatarParcelCreator()

        /**
         * Both presets carry an empty decorator URL and keep only the image and fallback of the
         * matching base Avatar.
         */
        val Empty = create("", Avatar.empty())
        val Anonymous = create("", Avatar.anonymous())

        /**
         * Copies the url and default resource out of the given avatar, so the result is a new
         * object rather than a wrapper.
         */
        fun create(boxUrl: String, avatar: Avatar) =
                DecoratedAvatar(avatar.url, avatar.default, boxUrl)

        /**
         * With no decorator the avatar comes back unchanged; otherwise the resolved product's
         * displayName becomes the decorator URL.
         */
        fun decorate(avatar: Avatar, decorator: Decorator?): Avatar = when (decorator) {
            null -> avatar
            else -> create(decorator.resolveProduct().displayName, avatar)
        }

        fun decorateWith(avatar: Avatar, product: DecorationProduct?): Avatar = when(product) {
            null -> avatar
            else -> create(product.displayName, avatar)
        }

        /**
         * A null decorator does not mean undecorated here: it falls back to the frame recorded in
         * the user's level entries.
         */
        fun decorateUser(user: User, decorator: Decorator?): Avatar = when (decorator) {
            null -> decorateUserDefault(user)
            else -> create(decorator.resolveProduct().displayName, user.profile.avatar)
        }

        /**
         * Takes the first level entry of category AVATOR_BOX and uses its displayName as the
         * frame; with no such entry the profile avatar is returned as is.
         */
        fun decorateUserDefault(user: User): Avatar =
                user.info.levels
                        .firstOrNull { it.category == Decorator.Category.AVATOR_BOX }
                        ?.let { create(it.displayName, user.profile.avatar)}
                        ?: user.profile.avatar
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so this equals returns false for a plain Avatar or a
        // subclass even with the same url.
        if (javaClass != other?.javaClass) return false

        val decoratedAvatar = other as DecoratedAvatar

        if (url != decoratedAvatar.url) return false
        if (default != decoratedAvatar.default) return false
        if (decoratorUrl != decoratedAvatar.decoratorUrl) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + default
        result = 31 * result + decoratorUrl.hashCode()
        return result
    }

    override fun toString() = super.toString() + "\n$decoratorUrl"

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable customization
    //////////////////////////////////////////////////////////////////////////////////////////////

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The write order url, defaultRes, decoratorUrl must stay in step with createFromParcel
        // below.
        writeString(url)
        writeInt(defaultRes)
        writeString(decoratorUrl)
    }

    class DecoratedAvatarParcelCreator : Parcelable.Creator<DecoratedAvatar> {
        override fun newArray(size: Int): Array<out DecoratedAvatar?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel): DecoratedAvatar = with(source) {
            // Reads the three fields back in the same order they were written.
            DecoratedAvatar(
                    url = readString(),
                    defaultRes = readInt(),
                    decoratorUrl = readString())
        }
    }
}
