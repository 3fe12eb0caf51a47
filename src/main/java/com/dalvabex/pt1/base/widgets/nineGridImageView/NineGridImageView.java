/*
 * setPhotos keeps up to nine items and asks the adapter for one ImageView per item; onMeasure then
 * sizes square cells from the available width, and onLayout places them left to right, row by row.
 * The pixel gap set by setPhotos is shared by both passes, so it stays zero until setPhotos first
 * runs.
 */
package com.dalvabex.pt1.base.widgets.nineGridImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine images, three to a row, with a gap given in dp; a single image fills the
 * width. The adapter creates and fills each ImageView.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int COLUMNS = 3;
    private static final int MAX_COUNT = 9;

    private NineGridAdapter<T> adapter;
    private final List<T> photos = new ArrayList<>();
    private int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Replaces the shown images; a null or empty list hides the view.
     */
    public void setPhotos(List<T> photos, int gapDp) {
        // Rounded to whole pixels: 4dp at density 2.75 gives 11.
        this.gap = Math.round(gapDp * getResources().getDisplayMetrics().density);
        this.photos.clear();
        if (photos != null) {
            // Only the first nine are copied; later changes to the caller's list leave the grid
            // alone.
            this.photos.addAll(photos.subList(0, Math.min(photos.size(), MAX_COUNT)));
        }
        removeAllViews();
        setVisibility(this.photos.isEmpty() ? GONE : VISIBLE);
        // With no adapter, the old views are cleared and visibility is set, but nothing is added.
        if (adapter == null) return;
        for (int i = 0; i < this.photos.size(); i++) {
            final int index = i;
            final ImageView imageView = adapter.createImageView(getContext());
            imageView.setOnClickListener(v ->
                    adapter.onItemClick(getContext(), imageView, index, this.photos));
            addView(imageView);
            // A lone image goes to displaySingleImage, so the adapter can show it differently.
            if (this.photos.size() == 1) {
                adapter.displaySingleImage(getContext(), imageView, this.photos.get(0));
            } else {
                adapter.displayImage(getContext(), imageView, index, this.photos);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int columns = count == 1 ? 1 : COLUMNS;
        // Width 330, no padding, gap 6 and three columns give cells of (330 - 12) / 3 = 106.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (columns - 1)) / columns;
        // Rounds up, so four images take two rows.
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + gap * (rows - 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = count == 1 ? 1 : COLUMNS;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Child 4 lands at column 1, row 1: with those numbers, left is paddingLeft plus 112.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
