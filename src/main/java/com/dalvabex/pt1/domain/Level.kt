package com.dalvabex.pt1.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A user's level (the server's vip number) and its name, which may be empty.
 */
@Parcelize
data class Level(
    val level: Int,
    val name: String = ""
) : Parcelable {
    companion object {
        fun empty() = Level(0)
    }
}
