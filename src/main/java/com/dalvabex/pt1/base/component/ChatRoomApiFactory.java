/*
 * Builds the HiveService binding. On each get() it pulls a Retrofit from the injected provider,
 * hands it to ServiceModule.provideHiveService, and throws NullPointerException if that returns
 * null.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.chatroom.HiveService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatRoomApiFactory implements Factory<HiveService> {
    private final ServiceModule module;
    /**
     * Resolved lazily: the Retrofit is fetched on every get(), not in the constructor, so creating
     * the factory does not build one.
     */
    private final Provider<Retrofit> retrofitProvider;

    public ChatRoomApiFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ChatRoomApiFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new ChatRoomApiFactory(serviceModule, retrofitProvider);
    }

    /**
     * Static form for callers that already hold a Retrofit; the same null check runs here too.
     */
    public static HiveService provideChatRoomApi(ServiceModule serviceModule, Retrofit retrofit) {
        HiveService provideHiveService = serviceModule.provideHiveService(retrofit);
        Preconditions.checkNotNull(provideHiveService, "Cannot return null from a non-@Nullable @Provides method");
        return provideHiveService;
    }

    @Override
    public HiveService get() {
        return provideChatRoomApi(this.module, this.retrofitProvider.get());
    }
}
