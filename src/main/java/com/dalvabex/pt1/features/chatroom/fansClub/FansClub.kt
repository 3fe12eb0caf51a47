/*
 * Pairs a FansClubInfo creator with an income and a mutable isFans flag.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import androidx.annotation.Keep

@Keep
data class FansClub(val creator: FansClubInfo, val income: Int, var isFans: Boolean)
