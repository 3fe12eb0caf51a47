/*
 * Supplies a Retrofit for injection by calling ServiceModule.createPlainRetrofit on every get().
 * RetrofitFactory2 differs only in calling createDefaultRetrofit, so the two factories give two
 * separately built Retrofit bindings.
 */
package com.dalvabex.pt1.base.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ChatRetrofitFactory implements Factory<Retrofit> {
    private final ServiceModule appModule;

    public ChatRetrofitFactory(ServiceModule appModule) {
        this.appModule = appModule;
    }

    public static ChatRetrofitFactory create(ServiceModule appModule) {
        return new ChatRetrofitFactory(appModule);
    }

    /**
     * If the module returns null, the caller gets a NullPointerException carrying this message
     * instead of a null value.
     */
    public static Retrofit provideChatRetrofit(ServiceModule appModule) {
        return Preconditions.checkNotNull(
                appModule.createPlainRetrofit(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        return provideChatRetrofit(appModule);
    }
}
