package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.d_2;

/**
 * Creates a new GiftBackPackViewModel on every get() from two dependency sources.
 */
public final class GiftBackPackViewModelFactory implements d_2<GiftBackPackViewModel> {
  private final f.a.a<PersonalProperty> personalPropertyProvider;

  private final f.a.a<MetaData> metaDataProvider;

  public GiftBackPackViewModelFactory(f.a.a<PersonalProperty> personalPropertyProvider,
      f.a.a<MetaData> metaDataProvider) {
    this.personalPropertyProvider = personalPropertyProvider;
    this.metaDataProvider = metaDataProvider;
  }

  public static GiftBackPackViewModelFactory create(
      f.a.a<PersonalProperty> personalPropertyProvider, f.a.a<MetaData> metaDataProvider) {
    return new GiftBackPackViewModelFactory(personalPropertyProvider, metaDataProvider);
  }

  public static GiftBackPackViewModel newInstance(PersonalProperty personalProperty,
      MetaData metaData) {
    return new GiftBackPackViewModel(personalProperty, metaData);
  }

  @Override
  public GiftBackPackViewModel get() {
    // Reads both sources when get() runs, personalProperty first, matching constructor order.
    return newInstance(personalPropertyProvider.get(), metaDataProvider.get());
  }
}
