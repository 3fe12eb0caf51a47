/*
 * Contract for loading an image into an ImageView, given the int url argument and the full image
 * list.
 */
package com.dalvabex.pt1.base.widgets.nineGridImageView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ImageLoader<T> {
    void load(Context context, ImageView imageView, int url, List<T> images);
}
