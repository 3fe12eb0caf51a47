// Stand-in for the NetEase IM UI kit class ScreenUtil: the screen width in pixels (of the display
// held upright), read when NimUIKit.init runs.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtil {
    public static int screenWidth;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
    }
}
