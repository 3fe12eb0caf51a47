/*
 * Stacks the adapter's first items on top of one another, centred in the RecyclerView. Position 0
 * sits in front, and each card behind it is scaled down and pushed lower by one step per place.
 * Each layout pass scraps all views and re-adds them from the back forward, so later-added views
 * draw on top. That makes the front card the RecyclerView's last child, which
 * CardItemTouchHelperCallback relies on when it rescales the cards behind a swipe.
 */
package com.dalvabex.pt1.base.widgets.cardswipelayout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler

class CardLayoutManager() : RecyclerView.LayoutManager() {
    private var touchListener: View.OnTouchListener? = null

    override fun generateDefaultLayoutParams(): LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: Recycler?, state: RecyclerView.State?) {
        // The recycler must not be null, or the !! throws; every pass starts from an empty layout
        // and re-adds all shown views.
        detachAndScrapAttachedViews(recycler!!)
        val mItemCount = itemCount

        if (mItemCount > CardSwipeConfig.instance.visibleCount) {
            //如果条目个数大于可见个数
            for (i in CardSwipeConfig.instance.visibleCount downTo 0) {
                val index = i
                val view = recycler.getViewForPosition(index)
                addView(view)
                measureChildWithMargins(view, 0, 0)
                val widthSpace = width - getDecoratedMeasuredWidth(view)
                val heightSpace = height - getDecoratedMeasuredHeight(view)
                // Centres the card, for example a width of 1080 and a card width of 900 give x =
                // 90.
                val x = widthSpace / 2
                val y = heightSpace / 2
                layoutDecoratedWithMargins(view, x, y, x + getDecoratedMeasuredWidth(view), y + getDecoratedMeasuredHeight(view))
                // The extra card at position visibleCount takes the same scale and offset as the
                // card in front of it and hides behind it; with visibleCount 3 and scaleStep 0.1,
                // positions 3 and 2 both get scale 0.8.
                if (i == CardSwipeConfig.instance.visibleCount) {
                    val newIndex = i - 1
                    view.scaleX = 1 - CardSwipeConfig.instance.scaleStep * newIndex
                    view.scaleY = 1 - CardSwipeConfig.instance.scaleStep * newIndex
                    view.translationY = (newIndex * view.measuredHeight / CardSwipeConfig.instance.offsetDp).toFloat()

                } else if (i > 0) {
                    view.scaleX = 1 - CardSwipeConfig.instance.scaleStep * i
                    view.scaleY = 1 - CardSwipeConfig.instance.scaleStep * i
                    view.translationY = (i * view.measuredHeight / CardSwipeConfig.instance.offsetDp).toFloat()

                } else {
                    // Only the front card, position 0, receives touchListener.
                    view.setOnTouchListener(touchListener)
                }
            }
        } else {
            //如果条目个数不大于可见个数
            for (i in mItemCount - 1 downTo 0) {
                val index = i
                val view = recycler.getViewForPosition(index)
                addView(view)
                measureChildWithMargins(view, 0, 0)

                val widthSpace = width - getDecoratedMeasuredWidth(view)
                val heightSpace = height - getDecoratedMeasuredHeight(view)
                val x = widthSpace / 2
                val y = heightSpace / 2
                layoutDecoratedWithMargins(view, x, y, x + getDecoratedMeasuredWidth(view), y + getDecoratedMeasuredHeight(view))

                if (i > 0) {
                    view.scaleX = 1 - CardSwipeConfig.instance.scaleStep * i
                    view.scaleY = 1 - CardSwipeConfig.instance.scaleStep * i
                    view.translationY = (i * view.measuredHeight / CardSwipeConfig.instance.offsetDp).toFloat()

                } else {
                    view.setOnTouchListener(touchListener)
                }
            }
        }
    }
}
