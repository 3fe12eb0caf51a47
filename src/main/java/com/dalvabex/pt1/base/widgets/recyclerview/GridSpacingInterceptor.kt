/*
 * Writes a grid item's offsets after the rest of the chain has run, so its values are the final
 * ones. Layouts that are not a GridLayoutManager pass through unchanged.
 */
package com.dalvabex.pt1.base.widgets.recyclerview

import androidx.recyclerview.widget.GridLayoutManager

internal class GridSpacingInterceptor(private val spacing: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Item {
        val item = chain.proceed()
        (item.parent.layoutManager as? GridLayoutManager)?.let { gridLayoutManager ->
            val spanCount: Int = gridLayoutManager.spanCount
            val childPosition: Int = item.parent.getChildPosition(item.view)
            val orientation = gridLayoutManager.orientation
            if (orientation == GridLayoutManager.HORIZONTAL) {

                if (childPosition in 0 until spanCount) {
                    item.outRect.left = spacing
                }
                item.outRect.top = spacing
                item.outRect.right = spacing
                item.outRect.bottom = spacing * 2

            } else if (orientation == GridLayoutManager.VERTICAL) {
                // Only the first spanCount positions get the leading gap. For example, with
                // spacing 8 and spanCount 3 in a vertical grid, positions 0 to 2 get top 8. Every
                // item gets left 8, right 8 and bottom 16, so both columns and rows end up 16
                // apart.
                if (childPosition in 0 until spanCount) {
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
