/*
 * Represents a user whose identity is its id alone: equality, hashing and parceling use only the
 * id. A UserProfile and a UserInfo2 are built from that id when each instance is created. The
 * secondary constructor then fills the profile's nick name and avatar, and the grade checks read
 * info.banban. One shared instance with id "nullUser" serves as the default, null and empty user.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

data class User(
    val id: String//不带默认uuid

) : Parcelable {


    companion object {
        private val NullUser = User()

        @JvmField
        val CREATOR: Parcelable.Creator<com.dalvabex.pt1.domain.User> = User.UserCreator()

        fun getDefaultUser() =
            getNullUser()

        fun getNullUser() = NullUser

        fun empty() = getNullUser()
    }


    //profile
    val profile = UserProfile(id)

    //user_extra_info
    val info = UserInfo2(id)


    constructor() : this("nullUser")

    constructor(
        id: String,
        nickName: String,
        avatar: Avatar
    ) :this(id) {
        with(profile){
            this.nickName = nickName
            this.avatar = avatar
        }

    }



    fun getDecoratedAvatar(): Avatar {
        return com.dalvabex.pt1.domain.DecoratedAvatar.decorateUserDefault(
            this
        )
    }

    fun isSupervisor(): Boolean {
        return info.banban == BanBanGrade.SUPERVISOR
    }

    /**
     * Any grade other than NOTBANBAN counts, so SUPERVISOR and STAR users are both included.
     */
    fun isBanBan(): Boolean {
        return info.banban != BanBanGrade.NOTBANBAN
    }

    fun isCelebrity(): Boolean {
        return info.banban == BanBanGrade.STAR
    }

    override fun toString(): String {
        return "User(id='$id', profile=$profile, info=$info)"
    }

    override fun describeContents(): Int = 0

    /**
     * Only the id is written, so createFromParcel produces a User whose profile and info are new
     * objects built from that id, not the ones held here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    /**
     * Two users with the same id are equal even when their profile or info differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }


    /**[CREATOR]*/
    class UserCreator : Parcelable.Creator<com.dalvabex.pt1.domain.User> {
        override fun newArray(size: Int): Array<com.dalvabex.pt1.domain.User?> = arrayOfNulls(size)
        override fun createFromParcel(source: Parcel): com.dalvabex.pt1.domain.User =
            com.dalvabex.pt1.domain.User(source.readString()!!)

    }


}
