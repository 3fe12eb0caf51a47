/*
 * Holds a room plugin's icon, title, portal and host-only flag as a parcelable value, which
 * ChatRoomPluginCreator reads back in the order writeToParcel writes it.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomPlugin(
    val icon: String,
    val title: String,
    val portal: String,
    val hostUseOnly: Boolean
) : Parcelable {

    /**
     * Equality and hashCode use only title, replacing the data class versions, so plugins with the
     * same title but a different icon, portal or flag are equal and collapse into one in sets or
     * distinct.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is ChatRoomPlugin && other.title == this.title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(title)
        dest.writeString(portal)
        // The boolean is stored as an int: true writes 1, and the reader treats any nonzero value
        // as true.
        dest.writeInt(if (hostUseOnly) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ChatRoomPluginCreator()
    }

    class ChatRoomPluginCreator : Parcelable.Creator<ChatRoomPlugin> {
        override fun createFromParcel(parcel: Parcel): ChatRoomPlugin {
            with(parcel) {
                val icon = readString()!!
                val title = readString()!!
                val portal = readString()!!
                val hostUseOnly = readInt() != 0
                return ChatRoomPlugin(icon, title, portal, hostUseOnly)
            }
        }

        override fun newArray(size: Int): Array<ChatRoomPlugin?> {
            return arrayOfNulls(size)
        }
    }
}
