package com.dalvabex.pt1.base.widgets.cardswipelayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * T is the data type handed back with each swiped card. onSwiping may fire many times before
 * onSwiped.
 */
public interface CardSwipeListener<T> {
    /**
     * Called when a card has been swiped away.
     *
     * @param viewHolder view holder of the swiped card
     * @param obj        data related to the swiped card
     * @param direction  the swipe direction
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T obj, int direction);

    /**
     * Called when all cards have been swiped away.
     */
    void onAllSwiped();

    /**
     * Called while a card is being swiped.
     *
     * @param viewHolder view holder of the card being swiped
     * @param ratio      swipe progress
     * @param direction  the swipe direction
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);
}
