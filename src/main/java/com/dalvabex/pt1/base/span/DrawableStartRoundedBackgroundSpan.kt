/*
 * Draws a tag with a bitmap icon at its start and a gradient rounded background shifted right so
 * the icon overlaps its left edge. It plugs into RoundedBackgroundSpan's pipeline: the base draw
 * calls the overridden background, border and text hooks, then this class paints the icon on top.
 * measureWidth widens the span by the icon width, and measureContentWidth removes startInset so
 * the background ends at the span's right margin. Scaled icons are shared by all instances through
 * a companion map keyed by resource id.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import com.dalvabex.pt1.base.extension.DensityUtils

open class DrawableStartRoundedBackgroundSpan constructor(
    context: Context,
    radius: Int,
    @ColorInt color: Int,
    @ColorInt textColor: Int,
    textSize: Int,
    private val gradientColors: IntArray,
    private val strokeColor: Int = 0,
    private val strokeWidth: Float = 0.5f,
    backgroundStyle: Paint.Style = Paint.Style.FILL,
    @IdRes val drawable: Int,
    private val drawableWidthDp: Int,
    private val drawableHeightDp: Int
) : RoundedBackgroundSpan(context, radius, color, textColor, textSize, backgroundStyle) {
    /**
     * Icon size in pixels, used both for the layout width and for scaling the bitmap.
     */
    private val drawableWidth = DensityUtils.dpToPx(drawableWidthDp).toInt()
    private val drawableHeight = DensityUtils.dpToPx(drawableHeightDp).toInt()
    /**
     * Built on first draw; a cached bitmap is reused unless it was recycled. The key is only the
     * resource id, so a cached bitmap keeps the size it was first created at.
     */
    private val scaledBitmap: Bitmap by lazy {
        // 处理 ref 会变成回收过的的问题
        val bitmap = bitmapCache[drawable]
        if (bitmap == null || bitmap.isRecycled) {
            createScaledBitmap()
        } else {
            bitmap
        }
    }
    /**
     * How far the background moves right, half the icon width minus 4 dp; for a 16 dp icon at
     * density 2 that is 16 - 8 = 8 px.
     */
    val startInset get() = (drawableWidth / 2f) - DensityUtils.dpToPx(4)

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
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        // Spare height between the line box and the icon, halved to centre the icon vertically; a
        // 40 px line and 32 px icon give a 4 px shift.
        val h = bottom - top - drawableHeight
        val h2 = h / 2f
        canvas.save()
        canvas.translate(margin, h2)
        // Keeps the paint's colour filter as it was before the bitmap is drawn.
        val p = paint.colorFilter
        canvas.drawBitmap(scaledBitmap, x, top.toFloat(), paint)
        paint.colorFilter = p
        canvas.restore()
    }

    override fun drawBackground(
        canvas: Canvas,
        x: Float,
        width: Float,
        y: Float,
        height: Float,
        paint: Paint
    ) {
        val rectF = RectF(x, y, x + width, y + height)
        val cornerRadius = DensityUtils.dpToPx(radius)
        canvas.save()
        canvas.translate(startInset, 0f)
        // Gradient runs left to right across the background width; with no gradient colours, two
        // copies of backgroundColor give a solid fill, since LinearGradient needs at least two
        // colours.
        val gradientPaint = Paint()
        gradientPaint.shader = LinearGradient(
            x,
            0f,
            x + width,
            0f,
            if (gradientColors.isNotEmpty()) gradientColors else intArrayOf(
                backgroundColor,
                backgroundColor
            ),
            null,
            Shader.TileMode.CLAMP
        )
        gradientPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, gradientPaint)
        canvas.restore()
    }

    /**
     * Outline drawn only for a non-zero strokeColor, with its own Paint so the shared text paint
     * keeps its style.
     */
    override fun drawBorder(canvas: Canvas, x: Float, width: Float, y: Float, height: Float) {
        if (strokeColor != 0) {
            val rectF = RectF(x, y, x + width, y + height)
            val cornerRadius = DensityUtils.dpToPx(radius)
            val paint = Paint()
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        }
    }

    override fun drawText(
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
        val h = bottom - top - height
        paint.style = Paint.Style.FILL
        paint.shader
        paint.color = textColor
        // Measured at the scaled size, because the base draw set paint.textSize before calling
        // this hook.
        val textWidth = paint.measureText(text, start, end)
        val contentWidth = measureContentWidth(paint, text, start, end)
        // Local margin centres the text in the background area right of the icon; it shadows the
        // field, which is reached as this.margin below.
        val margin = (contentWidth - (drawableWidth - startInset) - textWidth) / 2
        // Horizontal offset is the left margin plus the icon, plus the centring gap, minus 2 dp;
        // the vertical offset matches the base class baseline formula.
        canvas.translate(
            this.margin + drawableWidth + margin - DensityUtils.dpToPx(2),
            bottom - (h / 2) - (textOffset / 2) - paint.fontMetricsInt.descent - y
        )
        canvas.drawText(
            text,
            start,
            end,
            x,
            y.toFloat(),
            paint
        )
        canvas.restore()
    }

    override fun measureContentWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        // Background width: full span width minus the icon's startInset shift and both margins.
        return measureWidth(paint, text, start, end) - startInset - (margin * 2)
    }

    override fun measureWidth(paint: Paint, text: CharSequence?, start: Int, end: Int): Float {
        // Adds room for the icon to the base text, padding and margin width.
        return super.measureWidth(paint, text, start, end) + drawableWidth
    }

    /**
     * Decodes the full resource, scales it to the pixel size and stores it, replacing any recycled
     * entry for the same id.
     */
    private fun createScaledBitmap(): Bitmap {
        val bitmap = BitmapFactory.decodeResource(context.resources, drawable)
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, drawableWidth, drawableHeight, true)
        bitmapCache[drawable] = scaledBitmap
        return scaledBitmap
    }

    companion object {
        /**
         * Shared by every instance and never cleared.
         */
        private val bitmapCache = mutableMapOf<Int, Bitmap>()
    }
}
