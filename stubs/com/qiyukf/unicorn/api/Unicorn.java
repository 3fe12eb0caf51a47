// Stand-in for Qiyu customer service's com.qiyukf.unicorn.api.Unicorn (a customer-service host this
// build does not have). init keeps the app key, options and image loader; setUserInfo keeps the
// visitor's info; openServiceActivity has no service to connect to, so it opens the plain stand-in
// screen (ui.activity.ServiceMessageActivity) under the title the app passes.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public final class Unicorn {
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean notificationOn = true;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "openServiceActivity(" + title + "): no customer service in this build"
                + (userInfo != null ? " for user " + userInfo.userId : ""));
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        if (userInfo != null) intent.putExtra(ServiceMessageActivity.EXTRA_USER, userInfo.userId);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
