package com.dalvabex.pt1.domain;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.features.login.Login;

/**
 * Dagger factory for PersonalProperty, with one held source for each constructor argument.
 */
public final class PersonalPropertyFactory implements dagger.internal.Factory<PersonalProperty> {
  private final f.a.a<MetaData> metaDataProvider;

  private final f.a.a<AliceAPI> aliceApiProvider;

  private final f.a.a<Login> loginProvider;

  public PersonalPropertyFactory(
      f.a.a<MetaData> metaDataProvider,
      f.a.a<AliceAPI> aliceApiProvider,
      f.a.a<Login> loginProvider) {
    this.metaDataProvider = metaDataProvider;
    this.aliceApiProvider = aliceApiProvider;
    this.loginProvider = loginProvider;
  }

  /**
   * Every call builds a new PersonalProperty. Nothing is cached here, so any sharing has to come
   * from the sources.
   */
  @Override
  public PersonalProperty get() {
    return newInstance(metaDataProvider.get(), aliceApiProvider.get(), loginProvider.get());
  }

  public static PersonalPropertyFactory create(
      f.a.a<MetaData> metaDataProvider,
      f.a.a<AliceAPI> aliceApiProvider,
      f.a.a<Login> loginProvider) {
    return new PersonalPropertyFactory(metaDataProvider, aliceApiProvider, loginProvider);
  }

  /**
   * Builds directly from ready values and bypasses the held sources. The argument order must match
   * the PersonalProperty constructor.
   */
  public static PersonalProperty newInstance(MetaData metaData, AliceAPI aliceApi, Login login) {
    return new PersonalProperty(metaData, aliceApi, login);
  }
}
