/*
 * Wraps a Long amount in a value type with arithmetic operators, ordering, equality on the amount
 * alone and Parcel support. The displayed amount comes from the stored amount times a rate that
 * subclasses may override. The base operators build a new Currency and do not change their
 * operands.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

/*
 * value holds the stored amount; showValue is the displayed amount scaled by showValueRate
 */
open class Currency(val value: Long): Parcelable {
    open val showValueRate: Float
        get() = 0.1f

    /**
     * The Long times Float product is a Float and is truncated, so a value of 125 at rate 0.1
     * shows as 12.
     */
    val showValue: Long
        get() = (value * showValueRate).toLong()

    val isZero: Boolean
        get() = value == 0L

    operator open fun minus(that: Currency) = Currency(value - that.value)

    operator open fun plus(that: Currency) = Currency(value + that.value)

    operator open fun times(factor: Int) = Currency(value * factor)
    /**
     * Widening to Double lets fractional factors apply before truncation toward zero, so 10 times
     * 1.5 gives 15.
     */
    operator open fun times(factor: Float) = Currency((value.toDouble() * factor).toLong())
    operator open fun times(factor: Long) = Currency(value * factor)

    /**
     * Integer division truncates, so 7 divided by 2 gives 3, and a zero divisor throws
     * ArithmeticException.
     */
    operator open fun div(divisor: Int) = Currency(value / divisor)
    operator open fun div(divisor: Float) = Currency((value.toDouble() / divisor).toLong())
    operator open fun div(divisor: Long) = Currency(value / divisor)

    /**
     * Backs the comparison operators such as less-than by returning -1, 0 or 1.
     */
    operator fun compareTo(that: Currency) = if (value < that.value) {-1} else {if (value == that.value) {0} else {1}}

    companion object {
        private val ZERO: Currency = Currency(0)

        /**
         * Exposed as a static field so the Android Parcelable machinery can find it.
         */
        @JvmField val CREATOR = CurrencyCreator()

        fun getZero() = ZERO

    }

    override fun toString(): String {
        return showValue.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only value is written, and createFromParcel reads it back into a plain Currency.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.value)
    }

    override fun equals(other: Any?): Boolean {
        if(other !is Currency) {
            return false
        }
        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    class CurrencyCreator : Parcelable.Creator<Currency> {

        override fun createFromParcel(parcel: Parcel): Currency {
            return Currency(parcel.readLong())
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }

    }


}
