// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): the app uses it only as an
// ImageView (a Glide target with a click listener), so it is an AppCompatImageView; it shows the
// whole image fitted to the view, without PhotoView's pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
