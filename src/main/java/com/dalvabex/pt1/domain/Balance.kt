package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable

data class Balance(var diamonds: Diamonds, val charm: Charm) : Parcelable
{
    constructor(diamondsAmount: Long, charmAmount: Long, charmRate: Float)
            : this(Diamonds(diamondsAmount), Charm(charmAmount, charmRate))

    fun isZero(): Boolean = diamonds.isZero && charm.isZero

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // Diamonds is written before Charm, and createFromParcel reads them in that same order.
        // Swapping either side misreads the parcel.
        diamonds.writeToParcel(parcel, 0)
        charm.writeToParcel(parcel, 0)
    }

    companion object
    {
        // This one instance is returned by every zero call. Its diamonds is a var, so assigning it
        // affects all callers.
        private val ZERO: Balance = Balance(Diamonds.zero(), Charm.default)

        @JvmField
        val CREATOR: Parcelable.Creator<Balance> = ParcelCreator()

        val zero: Balance
            get() = ZERO
    }

    class ParcelCreator: Parcelable.Creator<Balance>
    {
        override fun createFromParcel(parcel: Parcel): Balance = with(parcel) {
            Balance(
                    diamonds = Diamonds.CREATOR.createFromParcel(parcel),
                    charm = Charm.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Balance?> = arrayOfNulls(size)
    }
}
