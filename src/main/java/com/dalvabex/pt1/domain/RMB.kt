/*
 * Holds a money amount counted in fen, with yuan and jiao views, display formatting and Parcelable
 * support.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Formatter
import kotlin.jvm.JvmField

open class RMB(private val rmb: Long) : Currency(rmb), Parcelable {
    fun friendShow(): String {
        // Prints two decimals using the default locale of Formatter, so 12345 fen gives 123.45
        // followed by 元.
        return Formatter().format("%.2f", rmb / 100f).toString() + "元"
    }

    val fen: Long get() = rmb
    val jiao: Long get() = (rmb / 10f).toLong()
    /**
     * The conversion truncates toward zero, so 199 fen gives 1 yuan.
     */
    val yuan: Long get() = (rmb / 100f).toLong()

    override fun toString(): String {
        return "${this.yuan}元"
    }


    // region Parcelable

    override fun describeContents(): Int = 0

    class RMBCreator : Parcelable.Creator<RMB> {
        override fun createFromParcel(parcel: Parcel): RMB {
            return RMB(parcel.readLong())
        }

        override fun newArray(size: Int): Array<RMB?> = arrayOfNulls(size)
    }

    /**
     * Writes a single long, which RMBCreator.createFromParcel reads back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.rmb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RMB> = RMBCreator()
    }

    // endregion
}
