package com.dalvabex.pt1.base.span

import android.content.Context
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R

/**
 * @Describe 带兜底填充色文本标签渲染
 */

open class FilledTagSpan constructor(
    context: Context,
    @ColorInt backgroundColor: Int) :
    RoundedBackgroundSpan(
        context,
        backgroundColor = backgroundColor,
        textColor = ContextCompat.getColor(context, R.color.small_text_12),
        radius = 7,
        textSize = 10,
        backgroundStyle = Paint.Style.FILL
    )
