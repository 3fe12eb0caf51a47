/*
 * Every alias, top-level function and Number extension here ends in dpToPx or spToPx, which scale
 * the value with TypedValue.applyDimension.
 */
package com.dalvabex.pt1.base.extension

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts dp and sp to pixels with the system display metrics, so it needs no Context.
 */
object DensityUtils {
    /**
     * A getter, so the metrics are read again on each call.
     */
    private val displayMetrics get() = Resources.getSystem().displayMetrics

    /**
     * At density 2.0, dpToPx(8) returns 16f.
     */
    fun dpToPx(dp: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)

    fun spToPx(sp: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), displayMetrics)

    fun dp(dp: Number): Float = dpToPx(dp)

    fun dipToPx(dp: Number): Float = dpToPx(dp)

    fun dp2px(dp: Number): Float = dpToPx(dp)

    fun toPx(dp: Number): Float = dpToPx(dp)

    fun sp(sp: Number): Float = spToPx(sp)
}

fun dp(dp: Number): Float = DensityUtils.dpToPx(dp)

fun dpToPx(dp: Number): Float = DensityUtils.dpToPx(dp)

val Number.dp: Float get() = DensityUtils.dpToPx(this)

/**
 * Without this name, the top-level dpToPx(Number) and this extension would compile to the same JVM
 * signature.
 */
@JvmName("numberDpToPx")
fun Number.dpToPx(): Float = DensityUtils.dpToPx(this)

fun Number.dp2px(): Float = DensityUtils.dpToPx(this)

fun Number.dp2Px(): Float = DensityUtils.dpToPx(this)
