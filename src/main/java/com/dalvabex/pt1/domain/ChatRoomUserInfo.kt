package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyInt
import com.dalvabex.pt1.base.extension.emptyString
import com.google.gson.Gson
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

/**
 * A user as the chat room shows them: on a seat, in the member list, as the sender of a message.
 * It travels with the user's IM chat-room entry as JSON (the USERINFO extension), see toJson.
 */
@Parcelize
data class ChatRoomUserInfo(
        val userId: String,
        val nickName: String,
        val avatar: Avatar = Avatar(String.emptyString()),
        var lv: Level = Level.empty(),
        var noble: NobleLevel = NobleLevel.fromId(Int.emptyInt()),
        val gender: Gender = Gender.UNKNOWN,
        val vip: Boolean = false,
        val banBanGrade: BanBanGrade = BanBanGrade.NOTBANBAN,
        val vehicleId: Int = Int.emptyInt()
) : Parcelable {

    constructor(userId: String, nickName: String, avatarUrl: String) : this(userId, nickName, Avatar(avatarUrl))

    /**
     * The same user with another avatar (a seat keeps its decorated avatar for the next user).
     */
    constructor(userInfo: ChatRoomUserInfo, avatar: Avatar) : this(userInfo.userId, userInfo.nickName, avatar,
            userInfo.lv, userInfo.noble, userInfo.gender, userInfo.vip, userInfo.banBanGrade, userInfo.vehicleId)

    var memberType: ChatRoomMemberType = ChatRoomMemberType.Visitor
    var pagingTime: Long = 0
    var age: Int = 0
    var celebrity: String = String.emptyString()
    var fansLevel: Int? = null
    var fansTitle: String? = null
    var invisible: Boolean? = null

    val level: Level get() = lv
    val nobleLevel: NobleLevel get() = noble
    val isCelebrity: Boolean get() = celebrity.isNotBlank()
    val isSuperVisor: Boolean get() = banBanGrade == BanBanGrade.SUPERVISOR
    fun isAdmin() = memberType == ChatRoomMemberType.Admin || memberType == ChatRoomMemberType.Owner
    fun isOwner() = memberType == ChatRoomMemberType.Owner

    /**
     * The vehicle (entry animation) product the user rides in with, if any.
     */
    val vehicle: Product? get() = if (vehicleId == Int.emptyInt()) null else MetaData.instance.getProductById(vehicleId)

    fun isNullOrAnonymous() = userId.isBlank()

    fun toJson(): String = Gson().toJson(this)

    companion object : Parceler<ChatRoomUserInfo> {
        override fun ChatRoomUserInfo.write(parcel: Parcel, flags: Int) {
            parcel.writeString(toJson())
        }

        override fun create(parcel: Parcel): ChatRoomUserInfo = fromJson(parcel.readString()!!)

        fun empty() = ChatRoomUserInfo(String.emptyString(), String.emptyString())

        fun fromJson(json: String): ChatRoomUserInfo = Gson().fromJson(json, ChatRoomUserInfo::class.java)
    }
}
