/*
 * Keeps one clamped progress value and redraws a white stroked arc sized to it.
 */
package com.dalvabex.pt1.base.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top; progress runs on a 0..1000 scale, as the audio
 * recorder passes it.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val bounds = RectF()

    fun setProgress(progress: Int) {
        // Out-of-range input is clamped, so 1500 draws a full ring and -5 an empty one.
        this.progress = progress.coerceIn(0, 1000)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke width keeps the arc's outer edge inside the view.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // Starting at -90 degrees puts the start at the top; a progress of 250 sweeps 90 degrees.
        canvas.drawArc(bounds, -90f, progress * 360f / 1000, false, paint)
    }
}
