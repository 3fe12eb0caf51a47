package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Time

/**
 * 守护模型
 *
 * @param fromUserId 来源用户 UID
 * @param toUserId 目标用户 UID
 * @param roomId 房间号
 */
data class RadioGuardian(
        val fromUserId: String,
        val toUserId: String,
        val roomId: String,
        val grade: ProductGrade,
        val expire: Time
)
