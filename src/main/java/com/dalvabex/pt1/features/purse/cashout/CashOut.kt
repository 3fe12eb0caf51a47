/*
 * A Parcelable record of one cash-out request, with the amount held in fen. writeToParcel and
 * CashOutCreator must keep the same field order, and the state travels by its enum name.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.os.Parcel
import android.os.Parcelable

data class CashOut(
        val userId: String,
        val id: Int,
        val amountFen: Int,
        val time: String,
        var comment: String,
        var cashOutState: CashOutState
) : Parcelable {

    /**
     * Integer division drops the remainder, so 1999 fen gives 19.
     */
    val amountYuan: Int
        get() = amountFen / 100

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(userId)
            writeInt(id)
            writeInt(amountFen)
            writeString(time)
            writeString(comment)
            // Restored with valueOf, which throws if the name is no longer a CashOutState
            // constant.
            writeString(cashOutState.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashOut> = CashOutCreator()
    }

    class CashOutCreator : Parcelable.Creator<CashOut> {
        override fun createFromParcel(parcel: Parcel): CashOut {
            return parcel.run {
                // The order here must mirror writeToParcel: userId, id, amountFen, time, comment,
                // state.
                CashOut(readString(), readInt(), readInt(), readString(), readString(), CashOutState.valueOf(readString()))
            }
        }

        override fun newArray(size: Int): Array<CashOut?> {
            return arrayOfNulls(size)
        }
    }
}
