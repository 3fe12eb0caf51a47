package com.dalvabex.pt1.features.chatroom.message

import com.dalvabex.pt1.domain.RankInfo

// notification of top ranks update
data class TopRankUpdatedNotification(val topRanks: List<RankInfo>) : ChatRoomMessage()
