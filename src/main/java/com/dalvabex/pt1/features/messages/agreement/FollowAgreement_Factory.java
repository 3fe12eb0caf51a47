/*
 * Supplies FollowAgreement objects through Dagger's Factory interface. It needs no dependencies,
 * so create() returns one shared factory, while get() builds a new FollowAgreement on each call.
 */
package com.dalvabex.pt1.features.messages.agreement;

import dagger.internal.Factory;

public final class FollowAgreement_Factory implements Factory<FollowAgreement> {
  @Override
  public FollowAgreement get() {
    return newInstance();
  }

  public static FollowAgreement_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FollowAgreement newInstance() {
    return new FollowAgreement();
  }

  /**
   * The holder class creates INSTANCE once, on first use.
   */
  private static final class InstanceHolder {
    private static final FollowAgreement_Factory INSTANCE = new FollowAgreement_Factory();
  }
}
