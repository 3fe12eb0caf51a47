/*
 * Creates SearchViewModel objects from a BeesAPI.
 */
package com.dalvabex.pt1.features.search.v1;

import com.dalvabex.pt1.api.user.BeesAPI;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchViewModelFactory implements Factory<SearchViewModel> {
  private final Provider<BeesAPI> beesAPIProvider;

  public SearchViewModelFactory(Provider<BeesAPI> beesAPIProvider) {
    this.beesAPIProvider = beesAPIProvider;
  }

  public static SearchViewModelFactory create(Provider<BeesAPI> beesAPIProvider) {
    return new SearchViewModelFactory(beesAPIProvider);
  }

  public static SearchViewModel newInstance(BeesAPI beesAPI) {
    return new SearchViewModel(beesAPI);
  }

  @Override
  public SearchViewModel get() {
    // Asks the stored provider for a BeesAPI on every call and returns a new SearchViewModel built
    // by newInstance.
    return newInstance(beesAPIProvider.get());
  }
}
