// Stand-in for Qiyu's com.qiyukf.unicorn.api.ImageLoaderListener: told when an image has loaded or failed to.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
