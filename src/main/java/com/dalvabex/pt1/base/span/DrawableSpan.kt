package com.dalvabex.pt1.base.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Draws the drawable in place of the spanned text, centred on the text line. draw leaves the
 * canvas saved and moved to the drawable's top-left corner; subclasses draw their labels from
 * there and restore it.
 */
open class DrawableSpan(val drawable: Drawable) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontMetrics = paint.fontMetricsInt
            val centerY = fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent) / 2
            fm.ascent = centerY - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centerY + rect.height() / 2
            fm.bottom = fm.descent
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fontMetrics = paint.fontMetricsInt
        val transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - drawable.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
    }
}
