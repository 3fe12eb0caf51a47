/*
 * Pairs a seat index with an amount of diamonds.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.SeatIdx

data class SeatFundsItem(val seatIdx: SeatIdx, val amount: Diamonds)
