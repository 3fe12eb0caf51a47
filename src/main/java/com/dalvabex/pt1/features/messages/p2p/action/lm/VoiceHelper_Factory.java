/*
 * Builds a VoiceHelper from an Android Context and a ServiceManager. The stored providers are only
 * queried inside get, so creating the factory resolves nothing.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm;

import android.content.Context;

import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceHelper_Factory implements Factory<VoiceHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public VoiceHelper_Factory(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  public static VoiceHelper_Factory create(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new VoiceHelper_Factory(contextProvider, serviceManagerProvider);
  }

  /**
   * A direct constructor call with no checks, usable when both arguments are already in hand.
   */
  public static VoiceHelper newInstance(Context context, ServiceManager serviceManager) {
    return new VoiceHelper(context, serviceManager);
  }

  @Override
  public VoiceHelper get() {
    // The Context is fetched before the ServiceManager, and every call returns a fresh
    // VoiceHelper.
    return newInstance(contextProvider.get(), serviceManagerProvider.get());
  }
}
