/*
 * Builds SpannableStringBuilders with one span covering the text (color, bold, italic, relative
 * size or a drawable), plus small helpers for url scheme, file suffix, Base64 decoding and decimal
 * formatting. String.buildSpan copies the text into a new builder, while the
 * SpannableStringBuilder overload changes and returns its receiver, so spans can be chained.
 */
package com.dalvabex.pt1.base.extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Base64InputStream
import androidx.annotation.ColorInt
import com.dalvabex.pt1.base.span.DrawableSpan
import java.io.ByteArrayInputStream

fun String.colorSpan(@ColorInt color: Int) =
    buildSpan(ForegroundColorSpan(color))

@JvmName("colorSpanOf")
fun colorSpan(text: String, @ColorInt color: Int) = text.colorSpan(color)

fun String.boldSpan() =
    buildSpan(StyleSpan(Typeface.BOLD))

fun String.italicSpan() =
    buildSpan(StyleSpan(Typeface.ITALIC))

fun String.drawableSpan(drawable: Drawable) =
    buildSpan(object : DrawableSpan(drawable) {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
            // DrawableSpan.draw leaves the canvas saved for subclasses to restore.
            canvas.restore()
        }
    })

/**
 * Only the scheme is checked, ignoring case. The rest of the url is not validated.
 */
fun String.isValidUrl(): Boolean {
    return startsWith("http://", true) || startsWith("https://", true)
}

fun String.isSvga(): Boolean {
    return endsWith(suffix = ".svga", ignoreCase = true)
}

fun String.base64Decode(): ByteArray {
    // toByteArray encodes the text as UTF-8 before Base64 decoding.
    val base64 = Base64InputStream(ByteArrayInputStream(toByteArray()), Base64.DEFAULT)
    val bytes = base64.readBytes()
    base64.close()
    return bytes
}

inline fun String.Companion.empty() = ""

fun String.Companion.emptyString() = ""

fun formatDecimal(value: Double, decimals: Int): String {
    // With decimals 2 and value 3.14159, the pattern is %.2f and the result is 3.14. The default
    // locale applies, so the separator may be a comma.
    val format = "%.${decimals}f"
    return String.format(format, value)
}

fun String.buildSpan(
    span: Any,
    flags: Int = Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
    start: Int = 0,
    end: Int = this.length
): SpannableStringBuilder {
    return SpannableStringBuilder(this).apply {
        // With the default flags, text inserted at the span's start joins the span, but text
        // inserted at its end does not.
        setSpan(span, start, end, flags)
    }
}

fun SpannableStringBuilder.buildSpan(
    span: Any,
    flags: Int = Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
    start: Int = 0,
    end: Int = this.length
): SpannableStringBuilder {
    // The default end is the builder's length at call time, so a chained span covers all of the
    // text so far.
    setSpan(span, start, end, flags)
    return this
}

fun SpannableStringBuilder.colorSpan(@ColorInt color: Int) =
    buildSpan(ForegroundColorSpan(color))

fun SpannableStringBuilder.applyRelativeSize(proportion: Float) =
    buildSpan(RelativeSizeSpan(proportion))
