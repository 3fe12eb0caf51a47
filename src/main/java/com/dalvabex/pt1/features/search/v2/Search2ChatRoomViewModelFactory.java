/*
 * Builds Search2ChatRoomViewModel objects from a HiveAPI.
 */
package com.dalvabex.pt1.features.search.v2;

import com.dalvabex.pt1.api.chatroom.HiveAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Search2ChatRoomViewModelFactory implements Factory<Search2ChatRoomViewModel> {
  private final Provider<HiveAPI> hiveAPIProvider;

  public Search2ChatRoomViewModelFactory(Provider<HiveAPI> hiveAPIProvider) {
    this.hiveAPIProvider = hiveAPIProvider;
  }

  public static Search2ChatRoomViewModelFactory create(Provider<HiveAPI> hiveAPIProvider) {
    return new Search2ChatRoomViewModelFactory(hiveAPIProvider);
  }

  public static Search2ChatRoomViewModel newInstance(HiveAPI hiveAPI) {
    return new Search2ChatRoomViewModel(hiveAPI);
  }

  @Override
  public Search2ChatRoomViewModel get() {
    // Each call resolves the HiveAPI provider once and passes the result to newInstance, giving a
    // new view model per call.
    return newInstance(hiveAPIProvider.get());
  }
}
