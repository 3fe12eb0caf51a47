/*
 * Dagger factory for TyrantApi that combines a FansClubApi with an ApiHandler. Each get call
 * fetches the report API first, then the handler, and passes both to newInstance, which runs the
 * TyrantApi constructor.
 */
package com.dalvabex.pt1.api.tyrant;

import com.dalvabex.pt1.api.report.FansClubApi;
import com.dalvabex.pt1.base.platform.ApiHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TyrantApiFactory implements Factory<TyrantApi> {
  /**
   * Despite its name, this provider supplies a FansClubApi, which becomes TyrantApi's first
   * constructor argument.
   */
  private final Provider<FansClubApi> reportApiProvider;
  private final Provider<ApiHandler> platformProvider;

  public TyrantApiFactory(Provider<FansClubApi> reportApiProvider, Provider<ApiHandler> platformProvider) {
    this.reportApiProvider = reportApiProvider;
    this.platformProvider = platformProvider;
  }

  public static TyrantApiFactory create(Provider<FansClubApi> reportApiProvider, Provider<ApiHandler> platformProvider) {
    return new TyrantApiFactory(reportApiProvider, platformProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold both dependencies.
   */
  public static TyrantApi newInstance(FansClubApi reportApi, ApiHandler platform) {
    return new TyrantApi(reportApi, platform);
  }

  @Override
  public TyrantApi get() {
    return newInstance(reportApiProvider.get(), platformProvider.get());
  }
}
