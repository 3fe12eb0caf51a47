/*
 * Lists the membership states a user can have in a chat room, each with a display string, and
 * parcels a constant by its name.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

enum class ChatRoomMemberType(val desc: String) : Parcelable {

    NotMember("非成员"),
    Anonymous("匿名用户"),
    Blocked("黑名单"),
    Banned("禁言"),

    Visitor("在线用户"),
    Admin("管理员"),
    Owner("创建者");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = ChatRoomMemberTypeCreator()
    }

    class ChatRoomMemberTypeCreator : Parcelable.Creator<ChatRoomMemberType> {
        override fun createFromParcel(parcel: Parcel): ChatRoomMemberType {
            // The lookup uses the written name, so it needs a constant with exactly that name;
            // valueOf throws IllegalArgumentException otherwise, and a null string fails at the
            // !!.
            return ChatRoomMemberType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ChatRoomMemberType?> {
            return arrayOfNulls(size)
        }
    }

}
