/*
 * Provides the PushService binding by fetching a Retrofit from its provider and passing it to
 * ServiceModule.providePushService on every get(). Nothing is cached here, so repeated calls
 * repeat both steps.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.push.PushService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PushApiFactory implements Factory<PushService> {
    private final ServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public PushApiFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static PushApiFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new PushApiFactory(serviceModule, retrofitProvider);
    }

    /**
     * The module decides how the service is built from the Retrofit. This method only forwards it
     * and throws NullPointerException on a null result.
     */
    public static PushService providePushApi(ServiceModule serviceModule, Retrofit retrofit) {
        PushService providePushService = serviceModule.providePushService(retrofit);
        Preconditions.checkNotNull(providePushService, "Cannot return null from a non-@Nullable @Provides method");
        return providePushService;
    }

    @Override
    public PushService get() {
        return providePushApi(this.module, this.retrofitProvider.get());
    }
}
