/*
 * Draws the span's drawable through DrawableSpan, then overlays two labels from the covered text,
 * which must be "level,text". The first part is parsed as an integer, coloured through
 * SpanResources.IconMapper.getRankColor, set bold at 11 sp and centred at 19% of the drawable
 * width. The second is drawn in white at 10 sp from 42% of the width. Each helper translates,
 * draws, then restores and saves again, so the second label starts from an untranslated canvas.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.base.extension.DensityUtils

open class TwoPartTextSpan(private val context: Context, drawable: Drawable) : DrawableSpan(drawable) {

    private fun drawFirstLabel(
        paint: Paint,
        text: CharSequence,
        y: Int,
        bottom: Int,
        canvas: Canvas,
        firText: String,
        x: Float
    ) {
        // 绘制第一个标签
        val labelLv = firText.toInt()
        val color = SpanResources.IconMapper.getRankColor(labelLv)
        paint.style = Paint.Style.FILL
        paint.color = context.resources.getColor(color)
        paint.textSize = DensityUtils.spToPx(11)
        paint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        // 获取文本的宽度和字符串的边界
        val textRect = Rect()
        val t = firText
        paint.getTextBounds(t, 0, t.length, textRect)
        // 根据文本的宽度设置起始位置
        val textWidth = textRect.width().toFloat()

        // Centres the label on 19% of the drawable width; width 100 and a 14 px label give 19 - 7
        // = 12 px, lifted by half the descent.
        canvas.translate(drawable.bounds.right * 0.19f - textWidth / 2f, -paint.fontMetricsInt.descent.toFloat() / 2)
        canvas.drawText(firText, 0, firText.length, x, y.toFloat(), paint)
        // Undoes this label's translation and opens a fresh save for the next label.
        canvas.restore()
        canvas.save()
    }

    private fun drawSecondLabel(
        paint: Paint,
        text: CharSequence,
        y: Int,
        bottom: Int,
        canvas: Canvas,
        secondText: String,
        x: Float
    ) {
        // 绘制第二个标签
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = DensityUtils.spToPx(10)
        // Second label starts at 42% of the drawable width, 42 px for a 100 px drawable.
        val start = drawable.bounds.right * 0.42f
        val descentRect = Rect()
        canvas.translate(start, -paint.fontMetricsInt.descent.toFloat() / 2)
        canvas.drawText(secondText, 0, secondText.length, x, y.toFloat(), paint)
        canvas.restore()
        canvas.save()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        canvas.save()

        // 将文本分成两段
        val subtext = text.subSequence(start, end).toString()
        // "12,abc" gives "12" and "abc"; parts after the second are ignored, and text without a
        // comma throws at substring[1].
        val substring = subtext.split(",")
        val firText = substring[0]
        val secondText = substring[1]

        // 保存原始的文本大小
        val textSize = paint.textSize

        // 绘制第一个标签
        drawFirstLabel(paint, text, y, bottom, canvas, firText, x)

        // 绘制第二个标签
        drawSecondLabel(paint, text, y, bottom, canvas, secondText, x)

        // 恢复原始的文本大小
        paint.textSize = textSize
        // One restore for the save above, one for the save DrawableSpan.draw left.
        canvas.restore()
        // Only the text size is restored afterwards; the bold typeface and label colour stay on
        // the paint.
        canvas.restore()

    }
}
