/*
 * Builds PersonalProperty objects from three providers, one each for MetaData, AliceAPI and Login,
 * kept in final fields that the constructor sets once. A caller either wraps the providers with
 * create and then calls get, or passes ready values straight to the static newInstance, which get
 * also uses.
 */
package com.dalvabex.pt1.domain;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.features.login.Login;

public final class PersonalPropertyFactory implements dagger.internal.Factory<PersonalProperty> {
  private final javax.inject.Provider<MetaData> metaDataProvider;

  private final javax.inject.Provider<AliceAPI> aliceApiProvider;

  private final javax.inject.Provider<Login> loginProvider;

  public PersonalPropertyFactory(
      javax.inject.Provider<MetaData> metaDataProvider,
      javax.inject.Provider<AliceAPI> aliceApiProvider,
      javax.inject.Provider<Login> loginProvider) {
    this.metaDataProvider = metaDataProvider;
    this.aliceApiProvider = aliceApiProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public PersonalProperty get() {
    // The providers are called left to right on every get, so each call builds a new
    // PersonalProperty.
    return newInstance(metaDataProvider.get(), aliceApiProvider.get(), loginProvider.get());
  }

  public static PersonalPropertyFactory create(
      javax.inject.Provider<MetaData> metaDataProvider,
      javax.inject.Provider<AliceAPI> aliceApiProvider,
      javax.inject.Provider<Login> loginProvider) {
    return new PersonalPropertyFactory(metaDataProvider, aliceApiProvider, loginProvider);
  }

  public static PersonalProperty newInstance(MetaData metaData, AliceAPI aliceApi, Login login) {
    return new PersonalProperty(metaData, aliceApi, login);
  }
}
