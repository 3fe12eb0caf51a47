// Stand-in for the NetEase IM SDK class NIMClient: the SDK's entry point. init logs in when given
// a LoginInfo, getService hands out one instance of each service class (their work is done by the
// in-memory NimServer), getStatus reports the IM connection state.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private NIMClient() {
    }

    /** The in-memory stand-in keeps no files, so it needs neither the context nor the options. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimServer.startClient();
        if (info != null) getService(AuthService.class).login(info);
    }

    public static StatusCode getStatus() {
        return NimServer.status();
    }

    public static <T> T getService(Class<T> clazz) {
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                try {
                    service = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
                }
                services.put(clazz, service);
            }
            return clazz.cast(service);
        }
    }
}
