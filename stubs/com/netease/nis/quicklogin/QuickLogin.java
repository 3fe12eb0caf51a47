// Stand-in for NetEase one-pass login's com.netease.nis.quicklogin.QuickLogin (one-pass login asks
// the mobile carrier for the phone number, a host this build does not have). It keeps the screen
// config; prefetching the number and getting a token both answer, on the main thread, with an error
// saying no carrier is reachable, so the app goes on to its SMS-code login.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String NO_CARRIER = "no mobile carrier reachable for one-pass login";
    private static QuickLogin instance;

    private final String businessId;
    private UnifyUiConfig unifyUiConfig;

    private QuickLogin(String businessId) {
        this.businessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null || !instance.businessId.equals(businessId)) {
            instance = new QuickLogin(businessId);
        }
        return instance;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        unifyUiConfig = config;
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetMobileNumberError("", NO_CARRIER));
    }

    public void onePass(final QuickLoginTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetTokenError("", NO_CARRIER));
    }
}
