/*
 * Draws the span's drawable through DrawableSpan, then writes the covered text over it in white at
 * 12 sp.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.base.extension.DensityUtils

open class TrailingTextSpan(context: Context, drawable: Drawable) : DrawableSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        // Style, colour and size of the shared paint are changed here and not reset.
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = DensityUtils.spToPx(12)
        // Text starts at 45% of the drawable's right bound; a 100 px drawable gives a 45 px shift.
        val translateX = drawable.bounds.right * 0.45f
        canvas.translate(translateX, 0f)
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        canvas.restore()
    }
}
