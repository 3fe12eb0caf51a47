/*
 * Creates RtcMixingMusicPlayer objects from an UmbrellaAPI and an RtcVoiceEngine. create wraps the
 * two providers in a factory. Each later get() resolves both providers and builds a player through
 * newInstance.
 */
package com.dalvabex.pt1.support.agora;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RtcMixingMusicPlayer_Factory implements Factory<RtcMixingMusicPlayer> {
  private final Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final Provider<RtcVoiceEngine> rtcVoiceEngineProvider;

  public RtcMixingMusicPlayer_Factory(Provider<UmbrellaAPI> umbrellaAPIProvider,
      Provider<RtcVoiceEngine> rtcVoiceEngineProvider) {
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.rtcVoiceEngineProvider = rtcVoiceEngineProvider;
  }

  public static RtcMixingMusicPlayer_Factory create(Provider<UmbrellaAPI> umbrellaAPIProvider,
      Provider<RtcVoiceEngine> rtcVoiceEngineProvider) {
    return new RtcMixingMusicPlayer_Factory(umbrellaAPIProvider, rtcVoiceEngineProvider);
  }

  public static RtcMixingMusicPlayer newInstance(UmbrellaAPI umbrellaAPI,
      RtcVoiceEngine rtcVoiceEngine) {
    return new RtcMixingMusicPlayer(umbrellaAPI, rtcVoiceEngine);
  }

  @Override
  public RtcMixingMusicPlayer get() {
    // This factory caches nothing, so whether several players share one RtcVoiceEngine depends on
    // what rtcVoiceEngineProvider returns.
    return newInstance(umbrellaAPIProvider.get(), rtcVoiceEngineProvider.get());
  }
}
