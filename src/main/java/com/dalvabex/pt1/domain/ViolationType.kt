/*
 * Kinds of target a violation can concern: user, room or tweet.
 */
package com.dalvabex.pt1.domain

enum class ViolationType {
    USER,
    ROOM,
    TWEET
}
