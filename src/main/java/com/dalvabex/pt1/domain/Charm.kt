/*
 * Charm is a Currency amount paired with a rate, and it converts that amount to RMB, diamonds and
 * plain Currency. Its cash-out check returns Either, with Right holding the fen amount and Left
 * holding a failure message.
 */
package com.dalvabex.pt1.domain

import android.os.Parcelable
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Charm(
        private var charm: Long,
        val rate: Float
) : Currency(charm), Parcelable {

    /**
     * Divides by rate and truncates, so a value of 10 at rate 0.5 gives 20.
     */
    fun consumeCharm(value: Long): Int = (value / rate).toInt()


    fun transformRmb() = RMB(charm)

    // Cash-out is only allowed within [MIN_CASH_OUT, MAX_CASH_OUT] fen
    fun checkIfCanToRmb(rmb: RMB): Either<Failure.CustomFailure, Long> =
            if (MIN_CASH_OUT <= rmb.fen && MAX_CASH_OUT >= rmb.fen) Either.Right(rmb.fen)
            else {
                // An amount above the maximum gets the maximum message; any other out-of-range
                // amount must be below the minimum.
                if (rmb.fen > MAX_CASH_OUT) Either.Left(Failure.CustomFailure("提现不能大于${RMB(MAX_CASH_OUT).yuan}"))
                else Either.Left(Failure.CustomFailure("提现不能小于${RMB(MIN_CASH_OUT).yuan}"))
            }

    override fun toString(): String = showValue.toString()


    /**
     * Compares the raw charm field, not showValue.
     */
    infix operator fun compareTo(that: Long): Int = when {
        charm < that -> -1
        charm == that -> 0
        else -> 1
    }

    /**
     * Equality ignores rate, so Charm(5, 0.1) equals Charm(5, 0.9).
     */
    override fun equals(other: Any?): Boolean =
            other is Charm && charm == other.charm


    fun transformDiamonds(value: Long): Int = (value/ showValueRate).toInt()

    fun getTransformDiamondsNumber(): Int = (showValue * rate).toInt()

    val transformRmbNumber: Long get() = charm

    fun getTransformCurrency(): Currency = Currency((value * rate).toLong())

    companion object {
        private var MIN_CASH_OUT = 1000L
        private var MAX_CASH_OUT = 2_000_000L

        fun singleCashOutLimit(): Long
            = MAX_CASH_OUT

        val default = Charm(0L, 0.0F)
    }

}
