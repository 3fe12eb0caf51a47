/*
 * Configures the star-mark label tag as a GradientTagSpan with its icon, a two-stop gradient, a
 * dark text colour and a 25x18 size; SpanBuilder applies it to celebrity label text.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.util.Size
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R

class StarMarkSpan(context: Context) : GradientTagSpan(
        context,
        R.drawable.icon_star_mark,
        colors = intArrayOf(
            ContextCompat.getColor(context, R.color.color_fffbc2),
            ContextCompat.getColor(context, R.color.color_ffdb5e)
        ),
        textColor = ContextCompat.getColor(context, R.color.color_3e371a),
        size = Size(25, 18)
    )
