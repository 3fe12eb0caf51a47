/*
 * Converts between milliseconds, seconds, minutes, hours and days using long arithmetic.
 */
package com.dalvabex.pt1.base.extension;

public final class TimeConversionKt {
    /**
     * Integer division truncates toward zero. For example, 1999 ms gives 1 and -1500 gives -1, and
     * the other divisions round the same way.
     */
    public static final long millisToSeconds(long millis) {
        return millis / 1000L;
    }

    public static final long secondsToMinutes(long sec) {
        return sec / 60L;
    }

    public static final long secondsToHours(long sec) {
        return sec / 3600L;
    }

    public static final long secondsToDays(long sec) {
        return sec / 86400L;
    }

    /**
     * Multiplication wraps silently for inputs above about 9.2e15 seconds.
     */
    public static final long secondsToMillis(long sec) {
        return sec * 1000L;
    }
}
