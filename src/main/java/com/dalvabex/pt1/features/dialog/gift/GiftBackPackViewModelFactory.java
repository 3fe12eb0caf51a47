/*
 * Builds GiftBackPackViewModel objects for Dagger from a PersonalProperty provider and a MetaData
 * provider. The constructor and create store the providers. get() asks each provider for a value
 * and hands both to newInstance, which calls the view model constructor with personalProperty
 * first and metaData second.
 */
package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.Factory;

public final class GiftBackPackViewModelFactory implements Factory<GiftBackPackViewModel> {
  private final javax.inject.Provider<PersonalProperty> personalPropertyProvider;

  private final javax.inject.Provider<MetaData> metaDataProvider;

  public GiftBackPackViewModelFactory(javax.inject.Provider<PersonalProperty> personalPropertyProvider,
      javax.inject.Provider<MetaData> metaDataProvider) {
    this.personalPropertyProvider = personalPropertyProvider;
    this.metaDataProvider = metaDataProvider;
  }

  public static GiftBackPackViewModelFactory create(
      javax.inject.Provider<PersonalProperty> personalPropertyProvider, javax.inject.Provider<MetaData> metaDataProvider) {
    return new GiftBackPackViewModelFactory(personalPropertyProvider, metaDataProvider);
  }

  public static GiftBackPackViewModel newInstance(PersonalProperty personalProperty,
      MetaData metaData) {
    return new GiftBackPackViewModel(personalProperty, metaData);
  }

  @Override
  public GiftBackPackViewModel get() {
    // Makes a new view model on every call. personalPropertyProvider is asked before
    // metaDataProvider.
    return newInstance(personalPropertyProvider.get(), metaDataProvider.get());
  }
}
