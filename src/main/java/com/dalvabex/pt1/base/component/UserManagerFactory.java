/*
 * Provides the UserApi binding by passing a Retrofit from the injected provider to
 * ServiceModule.provideBeesService each time get() runs, and refuses a null result.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.user.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserManagerFactory implements Factory<UserApi> {
    private final ServiceModule module;
    /**
     * Looked up on each get(), so the Retrofit used is whatever the provider returns at that
     * moment.
     */
    private final Provider<Retrofit> retrofitProvider;

    public UserManagerFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static UserManagerFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new UserManagerFactory(serviceModule, retrofitProvider);
    }

    /**
     * Throws NullPointerException with the given message if provideBeesService returns null.
     */
    public static UserApi provideUserManager(ServiceModule serviceModule, Retrofit retrofit) {
        UserApi provideBeesService = serviceModule.provideBeesService(retrofit);
        Preconditions.checkNotNull(provideBeesService, "Cannot return null from a non-@Nullable @Provides method");
        return provideBeesService;
    }

    @Override
    public UserApi get() {
        return provideUserManager(this.module, this.retrofitProvider.get());
    }
}
