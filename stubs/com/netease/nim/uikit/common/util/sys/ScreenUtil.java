// Stand-in for the NetEase IM UI kit class ScreenUtil: the screen size in pixels, read from the
// display when NimUIKit.init runs.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }
}
