/*
 * Makes LiveEventReportHelper objects for Dagger from providers of a TyrantApi, a Login and an
 * Android Context. create wraps the providers, and get reads each one and passes the values to
 * newInstance, which calls the constructor.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

import android.content.Context;

import com.dalvabex.pt1.api.tyrant.TyrantApi;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveEventReportHelper_Factory implements Factory<LiveEventReportHelper> {
  private final Provider<TyrantApi> tyrantApiProvider;

  private final Provider<Login> loginProvider;

  private final Provider<Context> contextProvider;

  public LiveEventReportHelper_Factory(
      Provider<TyrantApi> tyrantApiProvider,
      Provider<Login> loginProvider,
      Provider<Context> contextProvider) {
    this.tyrantApiProvider = tyrantApiProvider;
    this.loginProvider = loginProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Only stores the providers; no value is fetched from them at this point.
   */
  public static LiveEventReportHelper_Factory create(
      Provider<TyrantApi> tyrantApiProvider,
      Provider<Login> loginProvider,
      Provider<Context> contextProvider) {
    return new LiveEventReportHelper_Factory(tyrantApiProvider, loginProvider, contextProvider);
  }

  public static LiveEventReportHelper newInstance(
      TyrantApi tyrantApi, Login login, Context context) {
    return new LiveEventReportHelper(tyrantApi, login, context);
  }

  /**
   * Reads the providers in the order TyrantApi, Login, Context on every call, so each call builds
   * a new helper.
   */
  @Override
  public LiveEventReportHelper get() {
    return newInstance(tyrantApiProvider.get(), loginProvider.get(), contextProvider.get());
  }
}
