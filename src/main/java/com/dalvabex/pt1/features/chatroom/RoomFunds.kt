/*
 * Holds per-seat funds, a show flag and weekly income, built from a base64 protobuf SeatFundQueue
 * message. EMPTY and the failure path of fromBase64 give the same all-empty value, with showFunds
 * off.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.extension.base64Decode
import com.dalvabex.pt1.domain.Currency
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import peldalin.RoomMessage
import java.io.IOException

data class RoomFunds(

        val showFunds: Boolean,

        val items: Map<SeatIdx, SeatFundsItem>,

        /**
         * 本周流水
         */
        val weeklyIncome: Currency
) {
    companion object {

        private const val TAG = "RoomFunds"

        val EMPTY = RoomFunds(
                showFunds = false,
                items = emptyMap(),
                weeklyIncome = Diamonds.zero())

        /**
         * Decodes the base64 text, parses it as SeatFundQueue and converts each funds map entry
         * into a SeatFundsItem keyed by SeatIdx. An IOException, which includes protobuf parse
         * errors, is logged, reported and turned into an empty result.
         */
        fun fromBase64(base64EncodedString: String): RoomFunds {
            return try {
                RoomMessage.SeatFundQueue.parseFrom(base64EncodedString.base64Decode()).let { seatFundQueue ->
                    val items = mutableMapOf<SeatIdx, SeatFundsItem>()
                    seatFundQueue.seatFundsMap.keys.forEach { keyIdx ->
                        seatFundQueue.seatFundsMap[keyIdx]!!.let {
                            val idx = SeatIdx.fromIdx(keyIdx)
                            // Keys that SeatIdx.fromIdx turns into the no-seat index are dropped.
                            // For example, entries for keys 1 and 99 with amounts 100 and 5, where
                            // 99 gives no seat, yield one item: seat 1 with Diamonds(100).
                            if (!idx.isNoSeat) {
                                items[idx] = SeatFundsItem(idx, Diamonds(it.amount))
                            }
                        }
                    }
                    AppLog.logInfo(TAG, "get RoomFunds.weekIncome=${seatFundQueue.weekIncome}")
                    RoomFunds(showFunds = seatFundQueue.showFunds, items = items, weeklyIncome = Diamonds(seatFundQueue.weekIncome))
                }
            } catch (ex: IOException) {
                AppLog.logDebug("Log.TAG_", "failed to decode $base64EncodedString as base64 string to SeatFundQueue")
                TalkingDataHelper.reportIssue("RoomFunds.parseFromBase64Protobuf", "RoomFunds.parseFromBase64Protobuf failed: $ex", exception = ex)
                RoomFunds(false, emptyMap(), Diamonds.zero())
            }
        }
    }
}
