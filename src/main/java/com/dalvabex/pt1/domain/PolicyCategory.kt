/*
 * Policy categories, each paired with an integer protoValue; UnDefined uses -1.
 */
package com.dalvabex.pt1.domain

enum class PolicyCategory(val protoValue: Int) {
    UnDefined(-1), ALL(0), ShowRoom(1), ShowTweet(2), PubTweet(3), ShowBox(4);
}
