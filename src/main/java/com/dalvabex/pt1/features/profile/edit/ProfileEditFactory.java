/*
 * Dagger Factory for SensitiveWordChecker, which needs no dependencies. create() hands out one
 * shared factory.
 */
package com.dalvabex.pt1.features.profile.edit;

import dagger.internal.Factory;

public final class ProfileEditFactory implements Factory<SensitiveWordChecker> {
  @Override
  public SensitiveWordChecker get() {
    return newInstance();
  }

  public static ProfileEditFactory create() {
    // The holder class is initialized on the first create() call, so the single factory is built
    // lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Builds a new checker each time, even though the factory itself is shared.
   */
  public static SensitiveWordChecker newInstance() {
    return new SensitiveWordChecker();
  }

  private static final class InstanceHolder {
    private static final ProfileEditFactory INSTANCE = new ProfileEditFactory();
  }
}
