/*
 * Immutable club record of a uid, display strings and fansNum, kept through shrinking by @Keep.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import androidx.annotation.Keep

@Keep
data class FansClubInfo(val uid: String, val name: String, val avatar: String, val title: String, val icon: String, val fansNum: Int)
