/*
 * Replaces a text range with a pill-shaped tag: rounded background, an optional border, and the
 * text redrawn at its own sp size. getSize reports measureWidth and copies the paint's font
 * metrics so the line height is unchanged; draw then calls drawBackground, drawBorder and drawText
 * in that order, each an open hook for subclasses. measureWidth is text plus padding and margin on
 * both sides, and measureContentWidth removes the margins to give the background width.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import com.dalvabex.pt1.base.extension.DensityUtils

open class RoundedBackgroundSpan constructor(
    val context: Context,
    val radius: Int,
    @ColorInt val backgroundColor: Int,
    @ColorInt val textColor: Int,
    private val textSize: Int,
    private val backgroundStyle: Paint.Style
) : ReplacementSpan() {
    val margin = DensityUtils.dpToPx(4)
    private val padding = DensityUtils.dpToPx(4)
    val textOffset = DensityUtils.dpToPx(2)
    private val strokeWidth = DensityUtils.dpToPx(1)
    private val scaledTextSize = DensityUtils.spToPx(textSize)
    /**
     * Tag height in pixels: scaled text size plus textOffset above and below.
     */
    val height = scaledTextSize + textOffset * 2

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Left at the scaled size so the width measurement and the hooks below all use it.
        paint.textSize = scaledTextSize
        // Spare vertical space in the line box; half goes above, so the background height is
        // lineHeight - 2*h2. A 40 px line and 30 px tag give h2 = 5 and a 30 px background.
        val h = (bottom - top) - height
        val h2 = h / 2
        val contentWidth = measureContentWidth(paint, text, start, end)
        canvas.save()
        // Moves the background past the left margin and down by half the spare height.
        canvas.translate(margin, h2)
        drawBackground(
            canvas,
            x,
            contentWidth,
            top.toFloat(),
            (bottom - top) - h2 * 2,
            paint
        )
        canvas.restore()
        // Border is drawn without the margin and vertical translation applied to the background.
        canvas.save()
        drawBorder(
            canvas,
            x,
            contentWidth,
            top.toFloat(),
            (bottom - top) - h2 * 2
        )
        canvas.restore()
        drawText(canvas, text, start, end, x, top, y, bottom, paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Copies the paint's metrics so the tag does not change the line's ascent or descent.
        val fmPaint = paint.fontMetricsInt
        if (fmPaint != null && fm != null) {
            fm.ascent = fmPaint.ascent
            fm.descent = fmPaint.descent
            fm.top = fmPaint.top
            fm.bottom = fmPaint.bottom
        }

        // Fractional width is truncated.
        return measureWidth(paint, text, start, end).toInt()
    }

    protected open fun measureContentWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        return measureWidth(paint, text, start, end) - (margin * 2)
    }

    /**
     * Measures at the tag's own size and puts the caller's size back; a 20 px text with 4 dp
     * padding and margin at density 2 gives 20 + 16 + 16 = 52 px.
     */
    protected open fun measureWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        val textSize = paint.textSize
        paint.textSize = scaledTextSize
        val measureText = paint.measureText(text, start, end)
        paint.textSize = textSize
        return measureText + (padding * 2) + (margin * 2)
    }

    protected open fun drawBackground(
        canvas: Canvas, x: Float, width: Float, y: Float, height: Float, paint: Paint
    ) {
        val rectF = RectF(x, y, x + width, y + height)
        val cornerRadius = DensityUtils.dpToPx(radius)
        paint.color = backgroundColor
        paint.style = backgroundStyle
        paint.strokeWidth = strokeWidth
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
    }

    /**
     * Draws nothing by default; subclasses add an outline here.
     */
    protected open fun drawBorder(
        canvas: Canvas,
        x: Float,
        width: Float,
        y: Float,
        height: Float
    ) {

    }

    protected open fun drawText(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        val h = (bottom - top) - height
        paint.style = Paint.Style.FILL
        paint.color = textColor
        // Text starts after both the margin and the padding.
        val zeroPadding = padding + margin
        // After this translation the baseline sits at bottom - h/2 - textOffset/2 - descent,
        // centring the text in the tag.
        canvas.translate(zeroPadding, bottom - (h / 2) - (textOffset / 2) - paint.fontMetricsInt.descent - y)
        // The paint's size is swapped to the scaled size for drawing and restored afterwards.
        val textSize = paint.textSize
        paint.textSize = scaledTextSize
        canvas.drawText(
            text,
            start,
            end,
            x,
            y.toFloat(),
            paint
        )
        paint.textSize = textSize
        canvas.restore()
    }
}
