/*
 * Dagger factory that builds a VoiceCallViewModel from a BeesAPI and a Login, each fetched from
 * its provider at the moment get is called.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceCallViewModel_Factory implements Factory<VoiceCallViewModel> {
  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<Login> loginProvider;

  public VoiceCallViewModel_Factory(Provider<BeesAPI> beesAPIProvider,
      Provider<Login> loginProvider) {
    this.beesAPIProvider = beesAPIProvider;
    this.loginProvider = loginProvider;
  }

  public static VoiceCallViewModel_Factory create(Provider<BeesAPI> beesAPIProvider,
      Provider<Login> loginProvider) {
    return new VoiceCallViewModel_Factory(beesAPIProvider, loginProvider);
  }

  /**
   * Static, so a caller that already holds both dependencies can build the view model without
   * providers.
   */
  public static VoiceCallViewModel newInstance(BeesAPI beesAPI, Login login) {
    return new VoiceCallViewModel(beesAPI, login);
  }

  @Override
  public VoiceCallViewModel get() {
    // Each call constructs a new view model; nothing is cached here.
    return newInstance(beesAPIProvider.get(), loginProvider.get());
  }
}
