/*
 * Dagger factory that hands out a new AnimationController on every get(). The factory itself is
 * one shared instance, created when getInstance first touches the holder class, whose static
 * initialization the JVM runs only once.
 */
package com.dalvabex.pt1.domain;

import dagger.internal.Factory;

public final class SettingsStoreFactory implements Factory<AnimationController> {
  private static final class SingletonHolder {
    private static final SettingsStoreFactory INSTANCE = new SettingsStoreFactory();
  }

  public static SettingsStoreFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static AnimationController newInstance() {
    return new AnimationController();
  }

  @Override
  public AnimationController get() {
    return newInstance();
  }
}
