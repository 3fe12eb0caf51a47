/*
 * Carries the identifiers, title and password needed to enter a chat room, and flattens them into
 * a Parcel so the info can be passed between Android components.
 */
package com.dalvabex.pt1.features.chatroom

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomEnterInfo(
        val roomId: String,
        val externalRoomId: String,
        val title: String,
        val password: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeString(externalRoomId)
        parcel.writeString(title)
        parcel.writeString(password)
    }

    class ParcelCreator : Parcelable.Creator<ChatRoomEnterInfo> {
        /**
         * Reads the four strings in exactly the order writeToParcel wrote them; reordering either
         * side would silently swap fields, and a null slot makes the non-null assertion throw.
         */
        override fun createFromParcel(parcel: Parcel) = ChatRoomEnterInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ChatRoomEnterInfo>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * name when rebuilding instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomEnterInfo> = ParcelCreator()
    }
}
