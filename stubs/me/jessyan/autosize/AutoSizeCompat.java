// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeCompat. autoConvertDensity rescales the
// given Resources so that the screen's width (or height) is sizeInDp dp: density, densityDpi and the
// scaled font density change together, for the Resources' DisplayMetrics and Configuration.
package me.jessyan.autosize;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        int screenPx = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        if (sizeInDp <= 0 || screenPx <= 0) {
            return;
        }
        float fontScale = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        float density = screenPx / sizeInDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
        config.densityDpi = metrics.densityDpi;
        config.screenWidthDp = (int) (metrics.widthPixels / density);
        config.screenHeightDp = (int) (metrics.heightPixels / density);
    }
}
