/*
 * Configures the star badge as a GradientTagSpan with its icon, a two-stop gradient and a 18x19
 * size, leaving the text colour at the superclass default.
 */
package com.dalvabex.pt1.base.span

import android.content.Context
import android.util.Size
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R

class StarSpan(context: Context) : GradientTagSpan(
        context,
        R.drawable.icon_star,
        colors = intArrayOf(
            ContextCompat.getColor(context, R.color.color_fff7ab),
            ContextCompat.getColor(context, R.color.color_ffe318)
        ),
        size = Size(18, 19)
    )
