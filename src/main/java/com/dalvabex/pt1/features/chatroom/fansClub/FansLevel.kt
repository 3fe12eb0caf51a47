package com.dalvabex.pt1.features.chatroom.fansClub

/**
 * A user's level in a host's fans club: the score so far, the score the next level needs and
 * today's change.
 */
data class FansLevel(val level: Int, val totalScore: Int, val nextLevelScore: Int, val todayScore: Int)
