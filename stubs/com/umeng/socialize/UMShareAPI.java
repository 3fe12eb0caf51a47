// Stand-in for Umeng Share's com.umeng.socialize.UMShareAPI (WeChat sign-in is a host this build
// does not have). getPlatformInfo answers on the main thread that the user cancelled, unless a
// test's own call to supplyProfileForTest has given the profile that platform's next sign-in returns.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> suppliedProfiles = new EnumMap<>(SHARE_MEDIA.class);

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests only: the next sign-in on this platform completes with this profile. */
    public static void supplyProfileForTest(SHARE_MEDIA platform, Map<String, String> profile) {
        synchronized (suppliedProfiles) {
            suppliedProfiles.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile;
        synchronized (suppliedProfiles) {
            profile = suppliedProfiles.remove(platform);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (profile != null) {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
            } else {
                listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
            }
        });
    }
}
