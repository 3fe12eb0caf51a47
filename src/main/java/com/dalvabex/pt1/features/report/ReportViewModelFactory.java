/*
 * Creates ReportViewModel objects from a Login, an UmbrellaAPI and an OSSHelper. The constructor
 * and create() only store the three providers. get() resolves each one once, in Login,
 * UmbrellaAPI, OSSHelper order, and passes them to newInstance, which calls the view model
 * constructor.
 */
package com.dalvabex.pt1.features.report;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.aliyun.OSSHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportViewModelFactory implements Factory<ReportViewModel> {
  private final Provider<Login> loginProvider;

  private final Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final Provider<OSSHelper> ossHelperProvider;

  public ReportViewModelFactory(Provider<Login> loginProvider,
      Provider<UmbrellaAPI> umbrellaAPIProvider, Provider<OSSHelper> ossHelperProvider) {
    this.loginProvider = loginProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.ossHelperProvider = ossHelperProvider;
  }

  public static ReportViewModelFactory create(Provider<Login> loginProvider,
      Provider<UmbrellaAPI> umbrellaAPIProvider, Provider<OSSHelper> ossHelperProvider) {
    return new ReportViewModelFactory(loginProvider, umbrellaAPIProvider, ossHelperProvider);
  }

  public static ReportViewModel newInstance(Login login, UmbrellaAPI umbrellaAPI,
      OSSHelper ossHelper) {
    return new ReportViewModel(login, umbrellaAPI, ossHelper);
  }

  @Override
  public ReportViewModel get() {
    // Returns a fresh ReportViewModel on every call; the provider results are not cached here.
    return newInstance(loginProvider.get(), umbrellaAPIProvider.get(), ossHelperProvider.get());
  }
}
