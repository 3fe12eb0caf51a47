/*
 * Produces a SocialApi for injection. get() obtains a Retrofit from its provider, then lets
 * provideSocialService hand it to ServiceModule.provideSocialService. Nothing is cached in this
 * class, so each get() triggers both the provider lookup and the module call again.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.social.SocialApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class SocialServiceFactory implements Factory<SocialApi> {
    private final ServiceModule appModule;

    private final Provider<Retrofit> retrofitProvider;

    public SocialServiceFactory(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static SocialServiceFactory create(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        return new SocialServiceFactory(appModule, retrofitProvider);
    }

    /**
     * A null from the module becomes a NullPointerException here rather than flowing on to the
     * object being injected.
     */
    public static SocialApi provideSocialService(ServiceModule appModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(
                appModule.provideSocialService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SocialApi get() {
        return provideSocialService(appModule, retrofitProvider.get());
    }
}
