/*
 * Dagger Factory that builds a PopularUserViewModel from a BeesAPI supplied by its Provider.
 */
package com.dalvabex.pt1.features.popularUser;

import com.dalvabex.pt1.api.user.BeesAPI;

import dagger.internal.Factory;

public final class PopularUserViewModelFactory implements Factory<PopularUserViewModel> {
  private final javax.inject.Provider<BeesAPI> beesApiProvider;

  public PopularUserViewModelFactory(javax.inject.Provider<BeesAPI> beesApiProvider) {
    this.beesApiProvider = beesApiProvider;
  }

  @Override
  public PopularUserViewModel get() {
    // Each call asks the provider for a BeesAPI and returns a newly built PopularUserViewModel.
    return newInstance(beesApiProvider.get());
  }

  public static PopularUserViewModelFactory create(javax.inject.Provider<BeesAPI> beesApiProvider) {
    return new PopularUserViewModelFactory(beesApiProvider);
  }

  public static PopularUserViewModel newInstance(BeesAPI beesApi) {
    return new PopularUserViewModel(beesApi);
  }
}
