/*
 * A chat-room message greeting a newly arrived member. Callers may set the optional rank info and
 * the display style after construction. Equality and hashing use only the member, so changes to
 * rankInfo or displayStyle do not affect them. toString gives the nickname followed by a Chinese
 * word for "came".
 */
package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.base.extension.emptyInt
import com.dalvabex.pt1.domain.ChatRoomUserInfo

class WelcomeNotification(val newMember: ChatRoomUserInfo) : ChatRoomMessage() {

    // 标识用户等级信息
    var rankInfo: RankInfo? = null

    /**
     * Starts as Normal, and Top is the only other style.
     */
    var displayStyle: DisplayStyle = DisplayStyle.Normal

    fun hasVehicle(): Boolean {
        // Both checks must pass. A vehicle whose vehicleId equals Int.emptyInt() counts as having
        // no vehicle.
        return newMember.vehicle != null && newMember.vehicleId != Int.emptyInt()
    }

    class RankInfo(
        val rankName: String,
        val rank: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is RankInfo) return false

            if (rankName != other.rankName) return false
            if (rank != other.rank) return false

            return true
        }

        override fun hashCode(): Int {
            var result = rankName.hashCode()
            result = 31 * result + rank.hashCode()
            return result
        }

        override fun toString(): String {
            return "RankInfo(rankName=$rankName, rank=$rank)"
        }

        companion object {
            /**
             * A shared instance with both strings empty, available where a non-null RankInfo is
             * needed.
             */
            val EMPTY = RankInfo("", "")
        }
    }

    enum class DisplayStyle {
        Normal,
        Top
    }

    override fun toString(): String {
        return "${newMember.nickName}来了"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is WelcomeNotification) return false

        if (newMember != other.newMember) return false

        return true
    }

    override fun hashCode(): Int {
        return newMember.hashCode()
    }
}
