/*
 * Builds MetaData from eight dependencies: five API clients, Login, LocationHelper and
 * ResourceHandler. create or the constructor only stores the eight providers. Each get call
 * fetches one value from every provider and passes them to newInstance, which calls the MetaData
 * constructor. Every MetaData therefore receives whatever its providers return at that moment.
 */
package com.dalvabex.pt1.api.sys;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.tyrant.TyrantApi;
import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.platform.ResourceHandler;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.util.LocationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetaDataFactory implements Factory<MetaData> {
  private final Provider<UmbrellaAPI> umbrellaApiProvider;
  private final Provider<TyrantApi> tyrantApiProvider;
  private final Provider<HiveAPI> hiveApiProvider;
  private final Provider<BeesAPI> beesApiProvider;
  private final Provider<AliceAPI> aliceApiProvider;
  private final Provider<Login> loginProvider;
  private final Provider<LocationHelper> locationHelperProvider;
  /**
   * Despite sharing the name used for ApiHandler providers in the other factories, this one
   * supplies a ResourceHandler.
   */
  private final Provider<ResourceHandler> platformProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created while the
   * factory is built.
   */
  public MetaDataFactory(Provider<UmbrellaAPI> umbrellaApiProvider, Provider<TyrantApi> tyrantApiProvider, Provider<HiveAPI> hiveApiProvider, Provider<BeesAPI> beesApiProvider, Provider<AliceAPI> aliceApiProvider, Provider<Login> loginProvider, Provider<LocationHelper> locationHelperProvider, Provider<ResourceHandler> platformProvider) {
    this.umbrellaApiProvider = umbrellaApiProvider;
    this.tyrantApiProvider = tyrantApiProvider;
    this.hiveApiProvider = hiveApiProvider;
    this.beesApiProvider = beesApiProvider;
    this.aliceApiProvider = aliceApiProvider;
    this.loginProvider = loginProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.platformProvider = platformProvider;
  }

  public static MetaDataFactory create(Provider<UmbrellaAPI> umbrellaApiProvider, Provider<TyrantApi> tyrantApiProvider, Provider<HiveAPI> hiveApiProvider, Provider<BeesAPI> beesApiProvider, Provider<AliceAPI> aliceApiProvider, Provider<Login> loginProvider, Provider<LocationHelper> locationHelperProvider, Provider<ResourceHandler> platformProvider) {
    return new MetaDataFactory(umbrellaApiProvider, tyrantApiProvider, hiveApiProvider, beesApiProvider, aliceApiProvider, loginProvider, locationHelperProvider, platformProvider);
  }

  /**
   * All eight parameters have distinct types, so passing them to MetaData in the wrong order fails
   * to compile rather than silently swapping values.
   */
  public static MetaData newInstance(UmbrellaAPI umbrellaApi, TyrantApi tyrantApi, HiveAPI hiveApi, BeesAPI beesApi, AliceAPI aliceApi, Login login, LocationHelper locationHelper, ResourceHandler platform) {
    return new MetaData(umbrellaApi, tyrantApi, hiveApi, beesApi, aliceApi, login, locationHelper, platform);
  }

  @Override
  public MetaData get() {
    // Java evaluates arguments left to right, so umbrellaApi is fetched first and platform last.
    // If a provider throws, the later providers are never called and no MetaData is built.
    return newInstance(umbrellaApiProvider.get(), tyrantApiProvider.get(), hiveApiProvider.get(), beesApiProvider.get(), aliceApiProvider.get(), loginProvider.get(), locationHelperProvider.get(), platformProvider.get());
  }
}
