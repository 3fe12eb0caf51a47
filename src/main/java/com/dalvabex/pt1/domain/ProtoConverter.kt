/*
 * Converts between domain values and PeerMessage protobuf types: levels, noble levels and BanBan
 * grades go both ways through public wrappers that delegate to private mappers. Users become
 * ChatRoomUserInfo, and a PeerUserInfo is serialised to a Base64 string. Conversion into proto
 * copies number and title, but conversion back reads only the number.
 */
package com.dalvabex.pt1.domain

import android.util.Base64OutputStream
import android.util.Log
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.emptyInt
import java.io.ByteArrayOutputStream
import java.io.IOException
import peldalin.PeerMessage

fun toProtoLevel(domainLevel: Level): PeerMessage.Level {
    return levelToProto(domainLevel)
}

fun toLevel(protoLevel: PeerMessage.Level): Level {
    return levelFromProto(protoLevel)
}

/**
 * Maps a domain grade to the proto enum, one case per domain value.
 */
fun toBanBanGrade(domainBanBanGrade: BanBanGrade): PeerMessage.PeerUserInfo.BanBanGrade {
    return banBanGradeFromProto(domainBanBanGrade)
}

fun toDomainBanBanGrade(domainBanBanGrade: PeerMessage.PeerUserInfo.BanBanGrade): BanBanGrade {
    return banBanGradeToDomain(domainBanBanGrade)
}

fun toProtoNobleLevel(domainLevel: NobleLevel): PeerMessage.Level {
    return nobleLevelToProto(domainLevel)
}

fun toNobleLevel(protoLevel: PeerMessage.Level): NobleLevel {
    return nobleLevelFromProto(protoLevel)
}

private fun levelToProto(level: Level): PeerMessage.Level {
    return PeerMessage.Level.newBuilder()
            .setLevel(level.level)
            .setTitle(level.name)
            .build()
}

private fun levelFromProto(level: PeerMessage.Level): Level {
    // Only the numeric level is read; the proto title is dropped and MetaData.apiPolicy builds the
    // Level from that number.
    return MetaData.apiPolicy.createLevel(level.getLevel())
}

private fun banBanGradeFromProto(value: BanBanGrade): PeerMessage.PeerUserInfo.BanBanGrade {
    return when (value) {
        BanBanGrade.NOTBANBAN -> PeerMessage.PeerUserInfo.BanBanGrade.NOT_BANBAN
        BanBanGrade.BANBAN -> PeerMessage.PeerUserInfo.BanBanGrade.BANBAN
        BanBanGrade.STAR -> PeerMessage.PeerUserInfo.BanBanGrade.STAR
        BanBanGrade.SUPERVISOR -> PeerMessage.PeerUserInfo.BanBanGrade.SUPERVISOR
    }
}

private fun banBanGradeToDomain(value: PeerMessage.PeerUserInfo.BanBanGrade): BanBanGrade {
    return when (value) {
        // NONE and UNRECOGNIZED both fall back to NOTBANBAN, so a proto NONE comes back as
        // NOT_BANBAN after a round trip.
        PeerMessage.PeerUserInfo.BanBanGrade.NONE, PeerMessage.PeerUserInfo.BanBanGrade.NOT_BANBAN -> BanBanGrade.NOTBANBAN
        PeerMessage.PeerUserInfo.BanBanGrade.BANBAN -> BanBanGrade.BANBAN
        PeerMessage.PeerUserInfo.BanBanGrade.STAR -> BanBanGrade.STAR
        PeerMessage.PeerUserInfo.BanBanGrade.SUPERVISOR -> BanBanGrade.SUPERVISOR
        PeerMessage.PeerUserInfo.BanBanGrade.UNRECOGNIZED -> BanBanGrade.NOTBANBAN
    }
}

private fun nobleLevelToProto(domainLevel: NobleLevel): PeerMessage.Level {
    return PeerMessage.Level.newBuilder()
            .setLevel(domainLevel.id)
            .setTitle(domainLevel.title)
            .build()
}

private fun nobleLevelFromProto(protoLevel: PeerMessage.Level): NobleLevel {
    // NobleLevel.fromId builds the result from the number alone; the title is not read.
    return NobleLevel.fromId(protoLevel.getLevel())
}

fun User.toChatRoomUserInfo(personalProperty: PersonalProperty): ChatRoomUserInfo {
    val avatar = if (profile.avatar is DecoratedAvatar) profile.avatar as DecoratedAvatar else profile.avatar
    // The last argument is the product id of the user's VEHICLE decorator, or Int.emptyInt() when
    // there is none.
    return ChatRoomUserInfo(
        id,
        profile.nickName,
        avatar,
        info.level,
        info.noble,
        profile.gender,
        info.vip,
        info.banban,
        personalProperty.findDecorator(Decorator.Category.VEHICLE)?.product?.id ?: Int.emptyInt()
    )
}

/**
 * age is not taken from the source and is always 0.
 */
fun ChatRoomUserInfo.toUserBasicInfo(): UserBasicInfo =
    UserBasicInfo(
        id = userId,
        nickName = nickName,
        avatar = avatar,
        gender = gender,
        age = 0,
        nobleId = noble.id,
        lvLevel = lv.level,
        isSupervisor = isSuperVisor,
        fansLevel = fansLevel,
        fansTitle = fansTitle
    )

fun peerUserInfoToBase64String(peerUserInfo: PeerMessage.PeerUserInfo): String {
    return encodeToBase64String(peerUserInfo)
}

private fun encodeToBase64String(message: PeerMessage.PeerUserInfo): String {
    var encoded: String = ""
    val base64OS: Base64OutputStream
    val buf: ByteArrayOutputStream

    try {
        buf = ByteArrayOutputStream()
        // Protobuf bytes go straight into the Base64 encoder, which writes its text into buf.
        base64OS = Base64OutputStream(buf, 0x00000002)
        message.writeTo(base64OS)
        // close() must run before buf is read, because the encoder emits its last partial group
        // and padding only on close.
        base64OS.close()
        encoded = buf.toString()
    } catch (e: IOException) {
        e.printStackTrace()
        Log.e("Log.TAG_", "encodeToBase64String message failed: $e")
    }

    return encoded
}
