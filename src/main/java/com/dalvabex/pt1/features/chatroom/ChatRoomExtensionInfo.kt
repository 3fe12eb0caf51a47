/*
 * Holds a room's extra settings (theme id, timers, topic, order count, plugin title, cp stage) as
 * var fields that are updated in place.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.domain.ChatRoomTheme
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatTimer
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.util.TimedInt

/**
 * 聊天室拓展信息。
 * - 此类的实例可以是可变的。
 */
data class ChatRoomExtensionInfo(

        var themeId: Int = 0,

        var roomTimer: Time = Time.empty,

        var seatTimer: SeatTimer = SeatTimer(SeatIdx.NO_SEAT, Time.empty),
        var seatTimers: MutableMap<SeatIdx, SeatTimer> = mutableMapOf(),

        var topic: String = "",

        var dispatchedOrderCount: TimedInt = TimedInt.empty,

        var enabledPluginTitle: String = "",

        var cpStage: CpStage = CpStage.PREPARING
) {
    /**
     * The theme is looked up on each read, and if no theme matches themeId the default theme is
     * returned.
     */
    val theme: ChatRoomTheme
        get() = MetaData.apiPolicy.chatRoomThemes.find {
            it.id == themeId
        } ?: ChatRoomTheme.getDefaultTheme()

    companion object {
        // default returns this one shared instance, so changes to its var fields reach every later
        // reader of default.
        private val DEFAULT = ChatRoomExtensionInfo()

        val default: ChatRoomExtensionInfo
            get() = DEFAULT
    }
}
