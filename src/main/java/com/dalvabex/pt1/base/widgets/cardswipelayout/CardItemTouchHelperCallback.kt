/*
 * Drives the swipe-away animation for a card stack laid out by CardLayoutManager, built on
 * ItemTouchHelper. While a left or right swipe is being drawn, onChildDraw turns the finger offset
 * into a ratio clamped to -1..1. It tilts the swiped card by that ratio and grows the cards behind
 * it toward the next slot up. When the swipe completes, onSwiped removes the item from the shared
 * list, refreshes the adapter and reports to the listener, and clearView resets the tilt. The
 * secondary constructor must be used, because onSwiped reads the lateinit adapter and items.
 */
package com.dalvabex.pt1.base.widgets.cardswipelayout

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class CardItemTouchHelperCallback<T>() : ItemTouchHelper.Callback() {
    private lateinit var adapter: Adapter<*>
    private lateinit var items: ArrayList<T>
    private var swipeListener: CardSwipeListener<T>? = null

    constructor(adapter: Adapter<*>, items: ArrayList<T>, listener: CardSwipeListener<T>) : this() {
        this.adapter = adapter
        this.items = items
        this.swipeListener = listener
    }


    /**
     * Returning false stops ItemTouchHelper from starting swipes on its own from touches on an
     * item, so a swipe has to be started explicitly through the helper.
     */
    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean = false

    /**
     * This is the offset at which a card counts as fully swiped: the RecyclerView width times the
     * swipe threshold, for example 1080 px × 0.5 = 540 px.
     */
    private fun swipeDistance(view: RecyclerView, holder: ViewHolder) = view.width * getSwipeThreshold(holder)

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Undoes the tilt set in onChildDraw, so a recycled view does not come back rotated.
        viewHolder.itemView.rotation = 0f
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        var flags = 0
        // Left and right swipes are allowed only under CardLayoutManager; any other layout manager
        // gets 0 for both swipe and drag, so nothing moves.
        if (recyclerView.layoutManager is CardLayoutManager) {
            flags = flags or ItemTouchHelper.RIGHT
            flags = flags or ItemTouchHelper.LEFT
        }
        return makeMovementFlags(0, flags)
    }


    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // With a 540 px swipe distance, dX = 270 gives a ratio of 0.5, while dX = -800 is
            // clamped to -1, so tilt and scaling stop once the card has travelled a full swipe
            // distance.
            var ratio = dX / swipeDistance(recyclerView, viewHolder)
            if (ratio > 1) {
                ratio = 1f
            } else if (ratio < -1) {
                ratio = -1f
            }

            itemView.rotation = CardSwipeConfig.instance.maxRotation * ratio

            val childCount = recyclerView.childCount

            // Child order follows CardLayoutManager, where the front card is the last child and
            // both loops skip it. When there are more children than visible slots, child 0 is the
            // extra card parked under the last visible one, so it stays put and the loop starts at
            // 1.
            if (childCount > CardSwipeConfig.instance.visibleCount) {
                //如果子视图个数大于可见个数
                for (i in 1..childCount - 2) {
                    val index = i
                    val view = recyclerView.getChildAt(index)
                    val level = (childCount - index - 1).toFloat()
                    // Each card moves up one level as |ratio| goes from 0 to 1. With scaleStep
                    // 0.1, childCount 4 and index 1, the level is 2 and the scale is 1 - 0.2 + 0.5
                    // × 0.1 = 0.85 at ratio 0.5, reaching 0.9 at a full swipe.
                    view.scaleX = 1 - CardSwipeConfig.instance.scaleStep * level + Math.abs(ratio) * CardSwipeConfig.instance.scaleStep
                    view.scaleY = 1 - CardSwipeConfig.instance.scaleStep * level + Math.abs(ratio) * CardSwipeConfig.instance.scaleStep
                    // The downward offset shrinks the same way, by one step of measuredHeight /
                    // offsetDp per full swipe.
                    view.translationY = (level - Math.abs(ratio)) * itemView.measuredHeight / CardSwipeConfig.instance.offsetDp
                }

            } else {
                //如果子视图个数不大于可见个数
                for (i in 0..childCount - 2) {
                    val index = i
                    val view = recyclerView.getChildAt(index)
                    val level = (childCount - index - 1).toFloat()
                    view.scaleX = 1 - CardSwipeConfig.instance.scaleStep * level + Math.abs(ratio) * CardSwipeConfig.instance.scaleStep
                    view.scaleY = 1 - CardSwipeConfig.instance.scaleStep * level + Math.abs(ratio) * CardSwipeConfig.instance.scaleStep
                    view.translationY = (level - Math.abs(ratio)) * itemView.measuredHeight / CardSwipeConfig.instance.offsetDp
                }
            }

            if (swipeListener != null) {
                if (ratio != 0f) {
                    swipeListener?.onSwiping(viewHolder, ratio, if (ratio < 0) CardSwipeConfig.instance.cardSpacing else CardSwipeConfig.instance.swipeOffset)
                } else {
                    swipeListener?.onSwiping(viewHolder, ratio, CardSwipeConfig.instance.swipeDirection)
                }
            }
        }
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // Removes the touch listener that CardLayoutManager put on the front card, so the
        // departing view stops reacting to touch; the new front card gets the listener on the next
        // layout.
        viewHolder.itemView.setOnTouchListener(null)
        val layoutPosition = viewHolder.layoutPosition
        if (items.size >= layoutPosition) {
            val data = items.removeAt(layoutPosition)
            // A full refresh makes CardLayoutManager lay out the whole stack again, starting from
            // the new position 0.
            adapter.notifyDataSetChanged()
            swipeListener?.onSwiped(viewHolder, data,
                    if (direction == ItemTouchHelper.LEFT) CardSwipeConfig.instance.minSwipeSpeed else CardSwipeConfig.instance.swipeSlots)
        }
        // This is checked against the adapter after the removal, so onAllSwiped fires only once
        // the adapter reports no items.
        if (this.adapter.itemCount == 0) {
            swipeListener?.onAllSwiped()
        }
    }
}
