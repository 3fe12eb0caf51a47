/*
 * Draws a tag whose background is a circle rather than a rounded rectangle, reusing
 * FilledTagSpan's 10 sp text, 7 dp radius and text layout, with the fill colour resolved from a
 * colour resource once at construction.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.base.extension.DensityUtils

/**
 * @Describe 圆形背景渲染
 */

class CircleSpan(context: Context, @ColorRes backgroundColorRes: Int,
                 private val style: Paint.Style = Paint.Style.FILL) :
    FilledTagSpan(
        context,
        backgroundColor = ContextCompat.getColor(context, backgroundColorRes)
    ) {

    /**
     * Pixel radius of the inherited 7 dp, fixed regardless of text width, so the circle does not
     * grow with longer text.
     */
    private val radius2 = DensityUtils.dpToPx(radius).toFloat()
    override fun drawBackground(
        canvas: Canvas,
        x: Float,
        width: Float,
        y: Float,
        height: Float,
        paint: Paint
    ) {
        paint.color = backgroundColor
        paint.style = style
        // Centred in the box the base draw passes, which is already shifted by margin and half the
        // spare line height; STROKE style gives a ring instead of a disc.
        canvas.drawCircle(x + width / 2f, y + height / 2f, radius2, paint)
    }

}
