// Stand-in for Umeng Share's com.umeng.socialize.media.UMImage: an image to share, from a bitmap or
// a drawable resource, with its thumbnail and how it is to be compressed.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;
    private Bitmap bitmap;
    private int resId;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
