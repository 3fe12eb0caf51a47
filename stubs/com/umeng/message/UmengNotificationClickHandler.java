// Stand-in for Umeng Push's com.umeng.message.UmengNotificationClickHandler: what runs when the user
// taps a push notification. handleMessage hands a message whose after-open action is custom (the
// only kind this app sends) to dealWithCustomAction, which the app overrides.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
