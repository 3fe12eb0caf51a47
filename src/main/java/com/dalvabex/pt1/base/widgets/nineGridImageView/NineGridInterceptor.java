/*
 * Single-method hook that returns true to intercept handling for the image at index within
 * urlList.
 */
package com.dalvabex.pt1.base.widgets.nineGridImageView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface NineGridInterceptor<T> {
    boolean shouldIntercept(Context context, ImageView imageView, int index, List<T> urlList);
}
