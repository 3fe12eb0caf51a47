// Stand-in for OPPO/HeyTap push's com.heytap.msp.push.HeytapPushManager (a vendor push service this
// build does not have). init(Context, needLog) registers nothing: there is no push connection here;
// with needLog it says so in the log.
package com.heytap.msp.push;

import android.content.Context;
import android.util.Log;

public final class HeytapPushManager {
    public static void init(Context context, boolean needLog) {
        if (needLog) {
            Log.i("HeytapPush", "init: no HeyTap push service in this build, nothing registered");
        }
    }
}
