/*
 * Wraps a diamond amount as a Currency, with arithmetic that returns Diamonds and a Parcelable
 * form holding the single Long.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

data class Diamonds(private val diamond: Long) : Currency(diamond), Parcelable {
    fun needRmb() = RMB(diamond)

    /**
     * Takes the other side's raw value whatever its Currency subtype, so no conversion is applied.
     */
    override fun minus(that: Currency) = Diamonds(value - that.value)

    override infix fun plus(that: Currency) = Diamonds(value + that.value)

    /**
     * Goes through Double and truncates toward zero: Diamonds(10) / 3f gives 3.
     */
    override fun div(divisor: Float) = Diamonds((value.toDouble() / divisor).toLong())

    override fun times(factor: Float) = Diamonds((value.toDouble() * factor).toLong())

    /**
     * Integer division truncates, so Diamonds(5) / 2 is 2; a zero divisor throws
     * ArithmeticException.
     */
    override fun div(divisor: Int) = Diamonds(value / divisor)

    override fun times(factor: Int) = Diamonds(value * factor)

    override fun div(divisor: Long) = Diamonds(value / divisor)

    override fun times(factor: Long) = Diamonds(value * factor)

    override fun equals(other: Any?): Boolean {
        if (other is Diamonds && diamond == other.diamond) return true
        return false
    }

    /**
     * Folds the high 32 bits into the low ones, the same mix as Long.hashCode; for 5 the result is
     * 5.
     */
    override fun hashCode(): Int = (diamond xor (diamond ushr 32)).toInt()

    override fun toString(): String = showValue.toString() + "钻"

    companion object {
        private val ZERO = Diamonds(0)
        @JvmField val CREATOR: Parcelable.Creator<Diamonds> = DiamondsParcelCreator()

        fun zero() = ZERO
    }

    class DiamondsParcelCreator : Parcelable.Creator<Diamonds> {
        override fun newArray(size: Int): Array<out Diamonds?> = arrayOfNulls(size)

        override fun createFromParcel(source: Parcel) = with(source) {
            Diamonds(diamond = readLong())
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The lone Long matches the single readLong in the creator.
        writeLong(diamond)
    }
}
