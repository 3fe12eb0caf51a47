package com.dalvabex.pt1.base.span

import android.content.Context
import android.util.Size
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R

/**
 * Gradient tag with a 16x16 dp icon by default. Radius is 7 dp, text is 9 sp, and the text color
 * is small_text_12 unless given.
 */
open class GradientTagSpan constructor(
    context: Context,
    drawRes: Int,
    color: Int = 0,
    colors: IntArray = intArrayOf(),
    textColor: Int = ContextCompat.getColor(context, R.color.small_text_12),
    strokeColor: Int = 0,
    size: Size = Size(16, 16)
) : DrawableStartRoundedBackgroundSpan(
    context, color = color,
    gradientColors = colors,
    textColor = textColor,
    drawable = drawRes,
    drawableWidthDp = size.width, drawableHeightDp = size.height, strokeColor = strokeColor,
    radius = 7, textSize = 9
)
