/*
 * Creates DispatchViewModel objects for Dagger from providers of a Login, a HiveAPI and a
 * ChatRoomStateModel. The static create wraps the three providers in a factory, and get turns them
 * into a view model through newInstance.
 */
package com.dalvabex.pt1.features.chatroom.dispatch;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DispatchViewModel_Factory implements Factory<DispatchViewModel> {
  private final Provider<Login> loginProvider;

  private final Provider<HiveAPI> hiveApiProvider;

  private final Provider<ChatRoomStateModel> stateModelProvider;

  public DispatchViewModel_Factory(
      Provider<Login> loginProvider,
      Provider<HiveAPI> hiveApiProvider,
      Provider<ChatRoomStateModel> stateModelProvider) {
    this.loginProvider = loginProvider;
    this.hiveApiProvider = hiveApiProvider;
    this.stateModelProvider = stateModelProvider;
  }

  /**
   * Only stores the providers; nothing is fetched from them until get runs.
   */
  public static DispatchViewModel_Factory create(
      Provider<Login> loginProvider,
      Provider<HiveAPI> hiveApiProvider,
      Provider<ChatRoomStateModel> stateModelProvider) {
    return new DispatchViewModel_Factory(loginProvider, hiveApiProvider, stateModelProvider);
  }

  public static DispatchViewModel newInstance(
      Login login, HiveAPI hiveApi, ChatRoomStateModel stateModel) {
    return new DispatchViewModel(login, hiveApi, stateModel);
  }

  /**
   * Providers are read in constructor order, login then hive API then state model, and each call
   * fetches all three again.
   */
  @Override
  public DispatchViewModel get() {
    return newInstance(loginProvider.get(), hiveApiProvider.get(), stateModelProvider.get());
  }
}
