// Stand-in for TalkingData Game Analytics' com.tendcloud.tenddata.TalkingDataGA (an analytics host
// this build does not have). init keeps the app and channel ids; onEvent writes each event to the
// log instead of sending it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TalkingDataGA {
    static final String TAG = "TalkingDataGA";
    private static String appId;
    private static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.d(TAG, "event " + eventId + " " + eventData + " (app " + appId + ", channel " + channelId + ")");
    }
}
