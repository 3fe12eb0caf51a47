/*
 * Builds LvViewModel instances for Dagger from a PersonalProperty provider and a MetaData
 * provider. The instance path resolves both providers on every get(), while the static
 * newLvViewModel skips providers and takes both dependencies as values.
 */
package com.dalvabex.pt1.features.lv;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LvViewModelFactory implements Factory<LvViewModel> {
  private final Provider<PersonalProperty> propertyProvider;

  private final Provider<MetaData> metaDataProvider;

  public LvViewModelFactory(
      Provider<PersonalProperty> propertyProvider, Provider<MetaData> metaDataProvider) {
    this.propertyProvider = propertyProvider;
    this.metaDataProvider = metaDataProvider;
  }

  @Override
  public LvViewModel get() {
    // Each call asks both providers again and returns a new view model. Whether two view models
    // share the same dependencies depends on how those providers are scoped.
    return new LvViewModel(propertyProvider.get(), metaDataProvider.get());
  }

  public static LvViewModelFactory create(
      Provider<PersonalProperty> propertyProvider, Provider<MetaData> metaDataProvider) {
    return new LvViewModelFactory(propertyProvider, metaDataProvider);
  }

  /** Proxies {@link LvViewModel#LvViewModel(PersonalProperty, MetaData)}. */
  public static LvViewModel newLvViewModel(
      PersonalProperty personalProperty, MetaData metaData) {
    return new LvViewModel(personalProperty, metaData);
  }
}
