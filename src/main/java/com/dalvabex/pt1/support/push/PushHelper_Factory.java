/*
 * Lets Dagger build PushHelper objects. create() keeps a PushApi provider and a click-handler
 * provider. Each get() pulls one value from each provider and passes both to newInstance(), which
 * calls the PushHelper constructor, so callers that already hold the two objects can use
 * newInstance() directly.
 */
package com.dalvabex.pt1.support.push;

import com.dalvabex.pt1.api.push.PushApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PushHelper from the PushApi and click handler its providers return at each get().
 */
public final class PushHelper_Factory implements Factory<PushHelper> {
  private final Provider<PushApi> pushApiProvider;

  private final Provider<CustomerUmNotificationClickHandler> customerUmNotificationClickHandlerProvider;

  public PushHelper_Factory(Provider<PushApi> pushApiProvider,
      Provider<CustomerUmNotificationClickHandler> customerUmNotificationClickHandlerProvider) {
    this.pushApiProvider = pushApiProvider;
    this.customerUmNotificationClickHandlerProvider = customerUmNotificationClickHandlerProvider;
  }

  @Override
  public PushHelper get() {
    // Every call constructs a new PushHelper. The PushApi or handler is reused only if its
    // provider returns a shared instance.
    return newInstance(pushApiProvider.get(), customerUmNotificationClickHandlerProvider.get());
  }

  public static PushHelper_Factory create(Provider<PushApi> pushApiProvider,
      Provider<CustomerUmNotificationClickHandler> customerUmNotificationClickHandlerProvider) {
    return new PushHelper_Factory(pushApiProvider, customerUmNotificationClickHandlerProvider);
  }

  public static PushHelper newInstance(PushApi pushApi,
      CustomerUmNotificationClickHandler customerUmNotificationClickHandler) {
    return new PushHelper(pushApi, customerUmNotificationClickHandler);
  }
}
