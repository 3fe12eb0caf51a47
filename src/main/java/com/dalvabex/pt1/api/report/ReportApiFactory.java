/*
 * Supplies ReportApi objects to dependency injection by pairing a ReportService with an
 * ApiHandler, both fetched from providers stored at construction.
 */
package com.dalvabex.pt1.api.report;

import com.dalvabex.pt1.base.platform.ApiHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportApiFactory implements Factory<ReportApi> {
  private final Provider<ReportService> clientProvider;

  private final Provider<ApiHandler> platformProvider;

  public ReportApiFactory(Provider<ReportService> clientProvider,
      Provider<ApiHandler> platformProvider) {
    this.clientProvider = clientProvider;
    this.platformProvider = platformProvider;
  }

  public static ReportApiFactory create(Provider<ReportService> clientProvider,
      Provider<ApiHandler> platformProvider) {
    return new ReportApiFactory(clientProvider, platformProvider);
  }

  public static ReportApi newInstance(ReportService client, ApiHandler platform) {
    return new ReportApi(client, platform);
  }

  @Override
  public ReportApi get() {
    // Providers are resolved in argument order, service before handler, and a new ReportApi is
    // built on every get(); nothing is cached here.
    return newInstance(clientProvider.get(), platformProvider.get());
  }
}
