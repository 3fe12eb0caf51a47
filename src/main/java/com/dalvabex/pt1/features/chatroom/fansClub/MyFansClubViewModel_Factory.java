/*
 * Builds MyFansClubViewModel objects for Dagger from a PersonalProperty provider and a Login
 * provider. get fetches one value from each and passes them to newInstance in that order. create
 * only wraps the two providers in a factory.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyFansClubViewModel_Factory implements Factory<MyFansClubViewModel> {
  private final Provider<PersonalProperty> propertyProvider;

  private final Provider<Login> loginProvider;

  public MyFansClubViewModel_Factory(
      Provider<PersonalProperty> propertyProvider, Provider<Login> loginProvider) {
    this.propertyProvider = propertyProvider;
    this.loginProvider = loginProvider;
  }

  public static MyFansClubViewModel_Factory create(
      Provider<PersonalProperty> propertyProvider, Provider<Login> loginProvider) {
    return new MyFansClubViewModel_Factory(propertyProvider, loginProvider);
  }

  public static MyFansClubViewModel newInstance(PersonalProperty property, Login login) {
    return new MyFansClubViewModel(property, login);
  }

  /**
   * Asks both providers again on each call and returns a new view model every time.
   */
  @Override
  public MyFansClubViewModel get() {
    return newInstance(propertyProvider.get(), loginProvider.get());
  }
}
