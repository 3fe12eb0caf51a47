/*
 * Converts protobuf room and peer messages, and NIM broadcast messages, into the app's domain
 * types. Room users become ChatRoomUserInfo, box openings become BoxIncoming with a mapped grade,
 * and queue rank lists become RankInfo entries. Each function reads fields straight from its
 * receiver, looking up only the noble level through MetaData.apiPolicy. Broadcasts are parsed in
 * two Gson passes: first the envelope, then its data string by type.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Level
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.RankInfo
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.domain.UserBasicInfo
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessage
import com.dalvabex.pt1.features.chatroom.message.DonatesNotification
import com.dalvabex.pt1.features.chatroom.message.GrandPrizesNotification
import com.dalvabex.pt1.features.chatroom.message.InformationNotification
import com.google.gson.Gson
import com.netease.nimlib.sdk.msg.model.BroadcastMessage
import peldalin.PeerMessage
import peldalin.RoomMessage

/**
 * The level text is always empty and the gender always UNKNOWN, because these user events carry
 * neither; only the noble id is resolved, through MetaData.apiPolicy.
 */
fun RoomMessage.RoomEventNotification.User.toChatRoomUserInfo(): ChatRoomUserInfo =
        ChatRoomUserInfo(
                uid,
                name,
                Avatar(avatar),
                Level(vip, ""),
                MetaData.apiPolicy.getNobleLevelById(noble),
                Gender.UNKNOWN
        )


fun RoomMessage.RoomEventNotification.BoxOpenMsg.toDomain(): BoxIncoming = BoxIncoming(
        title,
        icon,
        boxGrade.toProductGrade(),
        winning
)

/**
 * Grades map by name, except NONE and UNRECOGNIZED, which both fall back to IRON, so an unknown
 * protobuf grade still yields a valid ProductGrade.
 */
fun RoomMessage.RoomEventNotification.GRADE.toProductGrade(): ProductGrade = when(this){
    RoomMessage.RoomEventNotification.GRADE.NONE -> ProductGrade.IRON
    RoomMessage.RoomEventNotification.GRADE.BROZEN -> ProductGrade.BROZEN
    RoomMessage.RoomEventNotification.GRADE.SILVER -> ProductGrade.SILVER
    RoomMessage.RoomEventNotification.GRADE.GOLDEN -> ProductGrade.GOLDEN
    RoomMessage.RoomEventNotification.GRADE.MAGIC -> ProductGrade.MAGIC
    RoomMessage.RoomEventNotification.GRADE.PANDORA -> ProductGrade.PANDORA
    RoomMessage.RoomEventNotification.GRADE.UNRECOGNIZED -> ProductGrade.IRON
}

/**
 * The room's top ranks as the queue carries them: the period and category arrive as their
 * descriptions, and anything but GLOBAL counts as a room rank.
 */
fun PeerMessage.Ranks.toDomain(): List<RankInfo> = itemsList.map { item ->
        RankInfo(
                item.rank,
                item.user.let { UserBasicInfo(it.uid, it.name, Avatar(it.avatar), Gender.fromValue(it.gender), it.age, it.noble, it.vip) },
                item.value,
                PeriodLength.fromDescription(item.periodType),
                RankingListCategory.findByDesc(item.rankCategory),
                if (item.scope == PeerMessage.Ranks.Scope.GLOBAL) RankingScope.Global else RankingScope.Room
        )
}

/**
 * The content is a NIMBroadcastContent JSON whose data is the JSON of a DonateAttachment (type 1)
 * or of an OpenBoxAttachment (type 2); any other type shows its data as an information line.
 */
fun BroadcastMessage.toDomain(): ChatRoomMessage {
    // Gson fills NIMBroadcastContent through its no-arg constructor, so a content JSON without
    // "type" keeps 0 and lands in the information branch, showing its raw data.
    val broadcast = Gson().fromJson(content, NIMBroadcastContent::class.java)
    return when (broadcast.type) {
        1 -> Gson().fromJson(broadcast.data, DonateAttachment::class.java).let { DonatesNotification(it.from, it.donates) }
        // The data string is parsed a second time, as its own JSON document, so it must hold
        // escaped JSON text rather than a nested object.
        2 -> Gson().fromJson(broadcast.data, OpenBoxAttachment::class.java).let { GrandPrizesNotification(it.who, it.openBoxIncoming, true) }
        else -> InformationNotification(broadcast.data)
    }
}
