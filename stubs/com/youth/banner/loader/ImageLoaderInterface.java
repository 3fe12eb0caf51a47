// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoaderInterface: makes the view for one
// page of a Banner and shows an item of the image list in it (implemented by the app).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
