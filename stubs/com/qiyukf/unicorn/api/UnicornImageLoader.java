// Stand-in for Qiyu's com.qiyukf.unicorn.api.UnicornImageLoader: the image loader the app gives the
// SDK (implemented by the app).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
