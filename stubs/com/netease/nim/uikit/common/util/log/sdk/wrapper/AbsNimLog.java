// Stand-in for the NetEase IM UI kit class AbsNimLog: the kit's logger, writing to the Android log.
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

public final class AbsNimLog {
    private AbsNimLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
