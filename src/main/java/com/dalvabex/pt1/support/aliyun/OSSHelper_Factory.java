/*
 * Builds OSSHelper objects from a Context, a Login and a BeesAPI. The providers are stored at
 * construction and read only inside get(). No dependency is resolved until an OSSHelper is
 * requested.
 */
package com.dalvabex.pt1.support.aliyun;

import android.content.Context;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OSSHelper_Factory implements Factory<OSSHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Login> loginProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  public OSSHelper_Factory(Provider<Context> contextProvider, Provider<Login> loginProvider,
      Provider<BeesAPI> beesAPIProvider) {
    this.contextProvider = contextProvider;
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
  }

  public static OSSHelper_Factory create(Provider<Context> contextProvider,
      Provider<Login> loginProvider, Provider<BeesAPI> beesAPIProvider) {
    return new OSSHelper_Factory(contextProvider, loginProvider, beesAPIProvider);
  }

  /**
   * The argument order matches the OSSHelper constructor: context, then login, then beesAPI.
   */
  public static OSSHelper newInstance(Context context, Login login, BeesAPI beesAPI) {
    return new OSSHelper(context, login, beesAPI);
  }

  @Override
  public OSSHelper get() {
    // Each call reads all three providers and builds a new helper.
    return newInstance(contextProvider.get(), loginProvider.get(), beesAPIProvider.get());
  }
}
