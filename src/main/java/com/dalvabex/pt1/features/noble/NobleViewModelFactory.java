/*
 * Dagger Factory that builds a NobleViewModel from a PersonalProperty taken from a Provider held
 * since construction.
 */
package com.dalvabex.pt1.features.noble;

import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.Factory;

public final class NobleViewModelFactory implements Factory<NobleViewModel> {
  private final javax.inject.Provider<PersonalProperty> propertyProvider;

  public NobleViewModelFactory(javax.inject.Provider<PersonalProperty> propertyProvider) {
    this.propertyProvider = propertyProvider;
  }

  @Override
  public NobleViewModel get() {
    // Calls the provider again on every get(), so each call builds a new NobleViewModel rather
    // than reusing an earlier one.
    return newInstance(propertyProvider.get());
  }

  public static NobleViewModelFactory create(javax.inject.Provider<PersonalProperty> propertyProvider) {
    return new NobleViewModelFactory(propertyProvider);
  }

  public static NobleViewModel newInstance(PersonalProperty property) {
    return new NobleViewModel(property);
  }
}
