/*
 * Dagger Factory that builds a PrivilegeViewModel from a PersonalProperty supplied by the Provider
 * passed to its constructor or to create().
 */
package com.dalvabex.pt1.features.privilege;

import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.Factory;

public final class PrivilegeViewModelFactory implements Factory<PrivilegeViewModel> {
  private final javax.inject.Provider<PersonalProperty> propertyProvider;

  public PrivilegeViewModelFactory(javax.inject.Provider<PersonalProperty> propertyProvider) {
    this.propertyProvider = propertyProvider;
  }

  @Override
  public PrivilegeViewModel get() {
    // The provider is consulted on every call, and each call returns a new PrivilegeViewModel.
    return newInstance(propertyProvider.get());
  }

  public static PrivilegeViewModelFactory create(javax.inject.Provider<PersonalProperty> propertyProvider) {
    return new PrivilegeViewModelFactory(propertyProvider);
  }

  public static PrivilegeViewModel newInstance(PersonalProperty property) {
    return new PrivilegeViewModel(property);
  }
}
