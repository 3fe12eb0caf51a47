/*
 * Singleton exposing fixed colour ints that are parsed once when the class loads, so each getter
 * returns the same value on every call.
 */
package com.dalvabex.pt1.base.widgets;

import android.graphics.Color;

public final class ThemeColors {
    public static final ThemeColors instance = new ThemeColors();

    /**
     * textWhite and iconWhite parse the same string, as do the two yellows, so each pair is equal;
     * a malformed string would make Color.parseColor throw IllegalArgumentException during class
     * loading.
     */
    private static final int textWhite = Color.parseColor("#ffffff");
    private static final int iconWhite = Color.parseColor("#ffffff");
    private static final int accentYellow = Color.parseColor("#ffffc22d");
    private static final int highlightYellow  = Color.parseColor("#ffffc22d");
    private static final int darkGray = Color.parseColor("#1E1E1E");

    private ThemeColors(){
    }

    public final int getAccentYellow() {
        return accentYellow;
    }

    public final int getHighlightYellow() {
        return highlightYellow;
    }

    public final int getTextWhite() {
        return textWhite;
    }

    public final int getDarkGray() {
        return darkGray;
    }

    public final int getIconWhite() {
        return iconWhite;
    }


}
