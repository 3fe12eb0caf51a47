/*
 * Money amount in whole Long units built on RMB, with arithmetic that always returns a new Price
 * and Parcelable support storing one Long. The operators read the inherited value, while parceling
 * and transformDiamonds use the constructor price.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

data class Price(private val price: Long) : RMB(price), Parcelable {
    companion object {
        /**
         * FREE and ZERO are distinct instances, but as data classes with equal price they compare
         * equal with ==.
         */
        private val FREE = Price(0)
        private val ZERO = Price(0)

        fun zero(): Price {
            return ZERO
        }

        fun getFree(): Price {
            return FREE
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Price> = ParcelCreator()
    }

    override fun toString() = showValue.toString()

    fun transformDiamonds(): Diamonds = Diamonds(price)

    override infix operator fun minus(that: Currency): Price {
        return Price(value - that.value)
    }

    override operator fun plus(that: Currency): Price {
        return Price(value + that.value)
    }

    /**
     * Goes through Double and truncates toward zero, e.g. value 10 divided by 3f gives 3.33,
     * stored as 3; the Float times works the same way.
     */
    override operator fun div(divisor: Float): Price {
        return Price((value.toDouble() / divisor).toLong())
    }

    override operator fun times(factor: Float): Price {
        return Price((value.toDouble() * factor).toLong())
    }

    /**
     * Integer division truncates toward zero, e.g. 7 / 2 gives 3; a zero divisor throws
     * ArithmeticException.
     */
    override operator fun div(divisor: Int): Price {
        return Price(value / divisor)
    }

    override operator fun times(factor: Int): Price {
        return Price(value * factor)
    }

    override operator fun div(divisor: Long): Price {
        return Price(value / divisor)
    }

    override operator fun times(factor: Long): Price {
        return Price(value * factor)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(price)
    }

    class ParcelCreator : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(parcel.readLong())
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }
}
