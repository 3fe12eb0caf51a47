/*
 * Supplies KeepAlive instances for Dagger from an UmbrellaAPI provider and a Login provider, both
 * resolved only inside get(). newInstance lets callers build a KeepAlive from ready objects
 * without providers.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.features.login.Login;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeepAliveFactory implements Factory<KeepAlive> {
  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  private final Provider<Login> loginProvider;

  public KeepAliveFactory(Provider<UmbrellaAPI> umbrellaApiProvider,
      Provider<Login> loginProvider) {
    this.umbrellaApiProvider = umbrellaApiProvider;
    this.loginProvider = loginProvider;
  }

  public static KeepAliveFactory create(Provider<UmbrellaAPI> umbrellaApiProvider,
      Provider<Login> loginProvider) {
    return new KeepAliveFactory(umbrellaApiProvider, loginProvider);
  }

  public static KeepAlive newInstance(UmbrellaAPI umbrellaAPI, Login login) {
    return new KeepAlive(umbrellaAPI, login);
  }

  @Override
  public KeepAlive get() {
    // Resolves UmbrellaAPI before Login, following Java's left-to-right argument evaluation.
    // Returns a new KeepAlive on each call.
    return newInstance(umbrellaApiProvider.get(), loginProvider.get());
  }
}
