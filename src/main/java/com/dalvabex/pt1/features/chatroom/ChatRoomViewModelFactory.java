/*
 * Supplies ChatRoomViewModel instances for Dagger from a single UmbrellaAPI provider, which is
 * resolved only when get() runs.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRoomViewModelFactory implements Factory<ChatRoomViewModel> {
  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  public ChatRoomViewModelFactory(Provider<UmbrellaAPI> umbrellaApiProvider) {
    this.umbrellaApiProvider = umbrellaApiProvider;
  }

  public static ChatRoomViewModelFactory create(Provider<UmbrellaAPI> umbrellaApiProvider) {
    return new ChatRoomViewModelFactory(umbrellaApiProvider);
  }

  public static ChatRoomViewModel newInstance(UmbrellaAPI umbrellaAPI) {
    return new ChatRoomViewModel(umbrellaAPI);
  }

  @Override
  public ChatRoomViewModel get() {
    // Each call resolves the provider again and returns a new view model.
    return newInstance(umbrellaApiProvider.get());
  }
}
