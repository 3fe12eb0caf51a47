/*
 * Holds a longitude and latitude pair as floats, parcelable for passing between Android
 * components.
 */
package com.dalvabex.pt1.features.square.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinate(
    val lng: Float, // 经度
    val lat: Float // 纬度
) : Parcelable
