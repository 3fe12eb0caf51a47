/*
 * Dagger factory that builds a ChatRoomIncomeViewModel from a HiveAPI and a Login, either by
 * pulling both from providers through get() or by taking them directly in newInstance.
 */
package com.dalvabex.pt1.features.chatroom.income;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

public final class ChatRoomIncomeViewModelFactory implements Factory<ChatRoomIncomeViewModel> {
  private final javax.inject.Provider<HiveAPI> hiveApiProvider;

  private final javax.inject.Provider<Login> loginProvider;

  public ChatRoomIncomeViewModelFactory(javax.inject.Provider<HiveAPI> hiveApiProvider,
      javax.inject.Provider<Login> loginProvider) {
    this.hiveApiProvider = hiveApiProvider;
    this.loginProvider = loginProvider;
  }

  public static ChatRoomIncomeViewModelFactory create(javax.inject.Provider<HiveAPI> hiveApiProvider,
      javax.inject.Provider<Login> loginProvider) {
    return new ChatRoomIncomeViewModelFactory(hiveApiProvider, loginProvider);
  }

  public static ChatRoomIncomeViewModel newInstance(HiveAPI hiveApi, Login login) {
    return new ChatRoomIncomeViewModel(hiveApi, login);
  }

  @Override
  public ChatRoomIncomeViewModel get() {
    // Both providers are asked again on every call, so each get() builds a fresh view model;
    // whether the dependencies themselves are shared depends on the providers.
    return newInstance(hiveApiProvider.get(), loginProvider.get());
  }
}
