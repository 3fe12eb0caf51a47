/*
 * Dagger factory that returns a new SensitiveWordChecker on every get(). The factory itself is one
 * shared instance, created when getInstance first touches the holder class, whose static
 * initialization the JVM runs only once.
 */
package com.dalvabex.pt1.domain;

import dagger.internal.Factory;

public final class UserSessionFactory implements Factory<SensitiveWordChecker> {
  private static final class SingletonHolder {
    private static final UserSessionFactory INSTANCE = new UserSessionFactory();
  }

  public static UserSessionFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SensitiveWordChecker newInstance() {
    return new SensitiveWordChecker();
  }

  @Override
  public SensitiveWordChecker get() {
    return newInstance();
  }
}
