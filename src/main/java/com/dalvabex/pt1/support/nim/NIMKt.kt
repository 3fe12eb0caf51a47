package com.dalvabex.pt1.support.nim

import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.encodeToBase64String
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomExtensionInfo
import com.dalvabex.pt1.features.chatroom.CpStage

import peldalin.RoomMessage

/**
 * Both GUEST and NORMAL become Visitor, so this mapping cannot be reversed. LIMITED is always
 * Blocked here; only getDomainMemberType tells Banned apart.
 */
fun MemberType.toDomainMemberType(): ChatRoomMemberType {
    return when (this) {
        MemberType.UNKNOWN -> ChatRoomMemberType.NotMember
        MemberType.GUEST -> ChatRoomMemberType.Visitor
        MemberType.LIMITED -> ChatRoomMemberType.Blocked
        MemberType.NORMAL -> ChatRoomMemberType.Visitor
        MemberType.CREATOR -> ChatRoomMemberType.Owner
        MemberType.ADMIN -> ChatRoomMemberType.Admin
        MemberType.ANONYMOUS -> ChatRoomMemberType.Anonymous
    }
}

fun ChatRoomMember.getDomainMemberType(): ChatRoomMemberType {
    when (memberType) {
        MemberType.LIMITED -> {
            return if (isMuted || isTempMuted) {
                ChatRoomMemberType.Banned
            } else {
                ChatRoomMemberType.Blocked
            }

        }
        else -> {
        }
    }
    return memberType.toDomainMemberType()
}

// Guests are paged by enter time, everyone else by update time
val ChatRoomMember.pagingTime: Long
    get() {
        when (memberType) {
            MemberType.GUEST -> {
                return enterTime
            }
            else -> {
            }
        }
        return updateTime
    }

fun ChatRoomMember.toChatRoomUserInfo(): ChatRoomUserInfo {
    // A non-blank USERINFO extension JSON takes precedence; otherwise the user is built from
    // account, nick and avatar (either may be unset), not in stealth as no entry said so. In both
    // cases memberType and pagingTime are overwritten below.
    val probX = (extension?.get("USERINFO") as String?)?.takeIf { it.isNotBlank() }?.let { ChatRoomUserInfo.fromJson(it) }
        ?: ChatRoomUserInfo(account, nick.orEmpty(), avatar.orEmpty()).apply { invisible = false }

    probX.memberType = getDomainMemberType()
    probX.pagingTime = pagingTime

    return probX
}

/**
 * Builds a new LoginInfo from just the account and token of the receiver.
 */
fun LoginInfo.toLoginInfo(): LoginInfo = LoginInfo(this.account, this.token)

/**
 * Blocked, Banned, Admin and Owner query the SDK as NORMAL. Visitor and every other type, such as
 * Anonymous or NotMember, fall back to GUEST.
 */
fun ChatRoomMemberType.toNIMMemberQueryType(): MemberQueryType {
    return when (this) {
        ChatRoomMemberType.Blocked,
        ChatRoomMemberType.Banned, -> MemberQueryType.NORMAL

        ChatRoomMemberType.Admin,
        ChatRoomMemberType.Owner, -> MemberQueryType.NORMAL

        ChatRoomMemberType.Visitor -> MemberQueryType.GUEST
        else -> MemberQueryType.GUEST
    }
}

/**
 * Hand-written dump of the member's fields, for logging.
 */
fun ChatRoomMember.toStringExp(): String =
    "ChatRoomMember(account=$account, nick=$nick, avatar=$avatar, enterTime=$enterTime, " +
            "updateTime=$updateTime, extension=$extension, memberType=$memberType, " +
            "isInBlackList=$isInBlackList, isMuted=$isMuted, isOnline=$isOnline, isValid=$isValid, " +
            "isTempMuted=$isTempMuted, tempMuteDuration=$tempMuteDuration, roomId=$roomId, " +
            "memberLevel=$memberLevel)"

/**
 * Passes an identity transformer, so the future's own value becomes the Right result.
 */
suspend fun <F> InvocationFuture<F>.getResult(actionName: String): Either<Failure, F>
        = NIM.nimCall(actionName, { it }, this)

/**
 * For futures that yield Void, this uses the nimCall overload that takes no transformer and
 * returns Unit.
 */
suspend fun InvocationFuture<Void?>.call(actionName: String): Either<Failure, Unit> = NIM.nimCall(actionName, this)

suspend fun <T, F> InvocationFuture<F>.getResult(actionName: String, transformer: (F) -> T): Either<Failure, T>
        = NIM.nimCall(actionName, transformer, this)

//----------------------
//RoomExtensionInfo encode
//-----------------------
fun ChatRoomExtensionInfo.encode(): String {

    // Builds a map from seat index to SeatTimer, with each timer's timestamp in seconds narrowed
    // to Int. Entries whose keys share an idx keep only the last one.
    val seatInfoGroups = seatTimers.entries.associate {
        it.key.idx to RoomMessage.RoomExtInfo.SeatTimer.newBuilder()
            .setSeatIdx(it.key.idx)
            .setSeatTimer(it.value.timer.getTimeStampInSecond().toInt())
            .build()
    }
    // topic goes into the title field and enabledPluginTitle into the announcement field. The
    // order counter carries the dispatched count together with its expiry time in seconds.
    val announcementInfo = RoomMessage.RoomExtInfo.newBuilder()
        .setBgThemeId(themeId)
        .setRoomTimer(roomTimer.getTimeStampInSecond().toInt())
        .setSeatTimer(seatTimer.timer.getTimeStampInSecond().toInt())
        .setSeatIdx(seatTimer.seatIdx.idx)
        .putAllSeatTimers(seatInfoGroups)
        .setTitle(topic)
        .setCounter(
            RoomMessage.RoomExtInfo.OrderCounter.newBuilder()
                .setCount(dispatchedOrderCount.getValue())
                .setExpiresAt(dispatchedOrderCount.expire.getTimeStampInSecond().toInt())
                .build()
        )
        .setAnnouncement(enabledPluginTitle)
        .setStage(cpStage.toStage())
        .build()

    // The built message is returned as a Base64 string through encodeToBase64String.
    return announcementInfo.encodeToBase64String()
}

/**
 * Any stage other than PREPARING or ANNOUNCING encodes as CHOOSING, so NOTHING is never written.
 */
private fun CpStage.toStage(): RoomMessage.RoomExtInfo.CpStage = when (this) {
    CpStage.PREPARING -> RoomMessage.RoomExtInfo.CpStage.PREPARING
    CpStage.ANNOUNCING -> RoomMessage.RoomExtInfo.CpStage.ANNOUNCING
    else -> RoomMessage.RoomExtInfo.CpStage.CHOOSING
}

//----------------------
//RoomExtensionInfo decode
//-----------------------
fun RoomMessage.RoomExtInfo.CpStage.toCpStage(): CpStage = when (this) {
    // NOTHING decodes to PREPARING, and unlisted values fall back to CHOOSING. As a result, each
    // domain stage written by toStage reads back as itself.
    RoomMessage.RoomExtInfo.CpStage.NOTHING,
    RoomMessage.RoomExtInfo.CpStage.PREPARING -> CpStage.PREPARING
    RoomMessage.RoomExtInfo.CpStage.ANNOUNCING -> CpStage.ANNOUNCING
    RoomMessage.RoomExtInfo.CpStage.CHOOSING -> CpStage.CHOOSING
    else -> CpStage.CHOOSING
}
