/*
 * Builds ChatRoomMusicSearchViewModel objects for Dagger from a stored UmbrellaAPI provider, which
 * is asked for a value again on every get call.
 */
package com.dalvabex.pt1.features.chatroom.music;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import dagger.internal.Factory;

@SuppressWarnings("ALL")
public final class ChatRoomMusicSearchViewModel_Factory implements Factory<ChatRoomMusicSearchViewModel> {
    private final javax.inject.Provider<UmbrellaAPI> apiProvider;

    public ChatRoomMusicSearchViewModel_Factory(javax.inject.Provider<UmbrellaAPI> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ChatRoomMusicSearchViewModel get() {
        // Each call takes a value from the provider and returns a new view model, so no instance
        // is cached here.
        return newInstance(apiProvider.get());
    }

    public static ChatRoomMusicSearchViewModel_Factory create(javax.inject.Provider<UmbrellaAPI> apiProvider) {
        return new ChatRoomMusicSearchViewModel_Factory(apiProvider);
    }

    public static ChatRoomMusicSearchViewModel newInstance(UmbrellaAPI api) {
        return new ChatRoomMusicSearchViewModel(api);
    }
}
