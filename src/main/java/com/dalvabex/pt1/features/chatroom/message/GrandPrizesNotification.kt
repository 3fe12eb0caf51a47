/*
 * A chat-room notice that one user opened boxes and won prizes. It carries the list of box results
 * along with the broadcast flag, room id and room title, which it passes on to
 * UserRoomNotification. toPrizeMessages splits the notice into single OpenBoxNotification messages
 * that share the same user and room fields. Equality and hashing cover all five constructor
 * values.
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.domain.BoxIncoming
import com.dalvabex.pt1.domain.ChatRoomUserInfo

class GrandPrizesNotification(
    private val who: ChatRoomUserInfo,
    private val openBoxIncoming: List<BoxIncoming>,
    override val isBroadcastMessage: Boolean = false,
    override val roomId: String = String.emptyString(),
    private val roomTitle: String = String.emptyString()
) : UserRoomNotification(who, isBroadcastMessage, roomId, roomTitle) {

    fun toPrizeMessages(): List<OpenBoxNotification> {
        // Makes one notification per result, in list order. An empty result list gives an empty
        // list.
        return openBoxIncoming.map { OpenBoxNotification(who, it, isBroadcastMessage, roomId, roomTitle) }
    }

    override fun toString(): String {
        // The text is the nickname followed by one comma-separated clause per result, saying that
        // one box of that grade was opened and one prize of that title was won. Two results give
        // two clauses.
        return "${who.nickName}${openBoxIncoming.joinToString(separator = ",") { "打开1个${it.grade}箱子得到1个${it.title}" }}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is GrandPrizesNotification) return false

        if (who != other.who) return false
        if (openBoxIncoming != other.openBoxIncoming) return false
        if (isBroadcastMessage != other.isBroadcastMessage) return false
        if (roomId != other.roomId) return false
        if (roomTitle != other.roomTitle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = who.hashCode()
        result = 31 * result + openBoxIncoming.hashCode()
        result = 31 * result + (if (isBroadcastMessage) 1 else 0)
        result = 31 * result + roomId.hashCode()
        result = 31 * result + roomTitle.hashCode()
        return result
    }
}
