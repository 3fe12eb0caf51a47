/*
 * Dagger Factory that builds an InfoEditViewModel from three Providers: BeesAPI, OSSHelper and
 * Login. get() draws one value from each provider and passes them to newInstance, which calls the
 * constructor in that same order.
 */
package com.dalvabex.pt1.features.profile.edit;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.aliyun.OSSHelper;

import dagger.internal.Factory;

public final class InfoEditViewModelFactory implements Factory<InfoEditViewModel> {
  private final javax.inject.Provider<BeesAPI> beesApiProvider;

  private final javax.inject.Provider<OSSHelper> ossHelperProvider;

  private final javax.inject.Provider<Login> loginProvider;

  public InfoEditViewModelFactory(javax.inject.Provider<BeesAPI> beesApiProvider,
      javax.inject.Provider<OSSHelper> ossHelperProvider, javax.inject.Provider<Login> loginProvider) {
    this.beesApiProvider = beesApiProvider;
    this.ossHelperProvider = ossHelperProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public InfoEditViewModel get() {
    // The three providers are queried left to right on every call, and each call yields a new
    // InfoEditViewModel.
    return newInstance(beesApiProvider.get(), ossHelperProvider.get(), loginProvider.get());
  }

  public static InfoEditViewModelFactory create(javax.inject.Provider<BeesAPI> beesApiProvider,
      javax.inject.Provider<OSSHelper> ossHelperProvider, javax.inject.Provider<Login> loginProvider) {
    return new InfoEditViewModelFactory(beesApiProvider, ossHelperProvider, loginProvider);
  }

  public static InfoEditViewModel newInstance(BeesAPI beesApi, OSSHelper ossHelper, Login login) {
    return new InfoEditViewModel(beesApi, ossHelper, login);
  }
}
