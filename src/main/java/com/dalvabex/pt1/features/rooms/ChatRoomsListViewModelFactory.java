/*
 * Produces ChatRoomsListViewModel objects from a HiveAPI and a Login.
 */
package com.dalvabex.pt1.features.rooms;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRoomsListViewModelFactory implements Factory<ChatRoomsListViewModel> {
  private final Provider<HiveAPI> hiveAPIProvider;

  private final Provider<Login> loginProvider;

  public ChatRoomsListViewModelFactory(Provider<HiveAPI> hiveAPIProvider,
      Provider<Login> loginProvider) {
    this.hiveAPIProvider = hiveAPIProvider;
    this.loginProvider = loginProvider;
  }

  public static ChatRoomsListViewModelFactory create(Provider<HiveAPI> hiveAPIProvider,
      Provider<Login> loginProvider) {
    return new ChatRoomsListViewModelFactory(hiveAPIProvider, loginProvider);
  }

  public static ChatRoomsListViewModel newInstance(HiveAPI hiveAPI, Login login) {
    return new ChatRoomsListViewModel(hiveAPI, login);
  }

  @Override
  public ChatRoomsListViewModel get() {
    // Resolves the HiveAPI provider before the Login provider and builds a new view model each
    // time. newInstance can be used instead when both values are already at hand.
    return newInstance(hiveAPIProvider.get(), loginProvider.get());
  }
}
