/*
 * Holds two fixed chat texts, telling the receiver they were followed or guarded.
 */
package com.dalvabex.pt1.features.messages.common

object Constants {
    const val followMsg = "我关注了你哦!"
    const val guardMsg = "我守护了你哦!"
}
