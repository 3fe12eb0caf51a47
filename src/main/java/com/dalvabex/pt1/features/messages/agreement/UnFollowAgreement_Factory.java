/*
 * Supplies UnFollowAgreement objects through Dagger's Factory interface. It needs no dependencies,
 * so create() returns one shared factory, while get() builds a new UnFollowAgreement on each call.
 */
package com.dalvabex.pt1.features.messages.agreement;

import dagger.internal.Factory;

public final class UnFollowAgreement_Factory implements Factory<UnFollowAgreement> {
  @Override
  public UnFollowAgreement get() {
    return newInstance();
  }

  public static UnFollowAgreement_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnFollowAgreement newInstance() {
    return new UnFollowAgreement();
  }

  /**
   * The holder class creates INSTANCE once, on first use.
   */
  private static final class InstanceHolder {
    private static final UnFollowAgreement_Factory INSTANCE = new UnFollowAgreement_Factory();
  }
}
