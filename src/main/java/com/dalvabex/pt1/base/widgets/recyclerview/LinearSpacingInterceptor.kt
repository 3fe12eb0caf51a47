/*
 * Sets offsets for items of a LinearLayoutManager. GridLayoutManager extends that class, so this
 * runs for grids too, and GridSpacingInterceptor then overrides it.
 */
package com.dalvabex.pt1.base.widgets.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager

internal class LinearSpacingInterceptor(private val spacing: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Item {
        val item = chain.proceed()
        (item.parent.layoutManager as? LinearLayoutManager)?.let { linearLayout ->
            val childPosition: Int = item.parent.getChildPosition(item.view)
            val orientation = linearLayout.orientation
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                if (childPosition == 0) {
                    item.outRect.left = spacing
                }
                item.outRect.top = spacing
                item.outRect.right = spacing
                item.outRect.bottom = spacing * 2
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                // Only position 0 gets the leading gap. With spacing 8, the first item gets top 8,
                // and every item gets left 8, right 8 and bottom 16, so items are 16 apart.
                if (childPosition == 0) {
                    item.outRect.top = spacing
                }
                item.outRect.left = spacing
                item.outRect.right = spacing
                item.outRect.bottom = spacing * 2
            }
        }
        return item
    }
}
