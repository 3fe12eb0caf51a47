/*
 * Builds Search2UserViewModel objects from a BeesAPI.
 */
package com.dalvabex.pt1.features.search.v2;

import com.dalvabex.pt1.api.user.BeesAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Search2UserViewModelFactory implements Factory<Search2UserViewModel> {
  private final Provider<BeesAPI> beesAPIProvider;

  public Search2UserViewModelFactory(Provider<BeesAPI> beesAPIProvider) {
    this.beesAPIProvider = beesAPIProvider;
  }

  public static Search2UserViewModelFactory create(Provider<BeesAPI> beesAPIProvider) {
    return new Search2UserViewModelFactory(beesAPIProvider);
  }

  public static Search2UserViewModel newInstance(BeesAPI beesAPI) {
    return new Search2UserViewModel(beesAPI);
  }

  @Override
  public Search2UserViewModel get() {
    // The BeesAPI is fetched from the provider on each call rather than held, so every get()
    // produces a separate view model.
    return newInstance(beesAPIProvider.get());
  }
}
