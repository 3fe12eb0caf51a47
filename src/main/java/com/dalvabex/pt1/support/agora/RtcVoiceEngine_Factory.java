/*
 * Builds an RtcVoiceEngine from an Android Context and a BeesAPI, taking each value from its
 * provider when get() is called.
 */
package com.dalvabex.pt1.support.agora;

import android.content.Context;

import com.dalvabex.pt1.api.user.BeesAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RtcVoiceEngine_Factory implements Factory<RtcVoiceEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  public RtcVoiceEngine_Factory(Provider<Context> contextProvider,
      Provider<BeesAPI> beesAPIProvider) {
    this.contextProvider = contextProvider;
    this.beesAPIProvider = beesAPIProvider;
  }

  public static RtcVoiceEngine_Factory create(Provider<Context> contextProvider,
      Provider<BeesAPI> beesAPIProvider) {
    return new RtcVoiceEngine_Factory(contextProvider, beesAPIProvider);
  }

  public static RtcVoiceEngine newInstance(Context context, BeesAPI beesAPI) {
    return new RtcVoiceEngine(context, beesAPI);
  }

  @Override
  public RtcVoiceEngine get() {
    // No instance is kept here, so every get() constructs another RtcVoiceEngine.
    return newInstance(contextProvider.get(), beesAPIProvider.get());
  }
}
