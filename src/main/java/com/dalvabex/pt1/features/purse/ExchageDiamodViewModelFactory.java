/*
 * Builds ExchageDiamodViewModel objects for a Dagger graph in two steps. get() pulls a Login from
 * its provider and passes it to the constructor, then sets personalProperty through
 * ExchageDiamodViewModelMembersInjector. Construction has to come first, because field injection
 * needs an existing instance.
 */
package com.dalvabex.pt1.features.purse;

import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExchageDiamodViewModelFactory implements Factory<ExchageDiamodViewModel> {
  private final Provider<Login> loginProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  public ExchageDiamodViewModelFactory(Provider<Login> loginProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    this.loginProvider = loginProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  @Override
  public ExchageDiamodViewModel get() {
    ExchageDiamodViewModel instance = newInstance(loginProvider.get());
    ExchageDiamodViewModelMembersInjector.injectPersonalProperty(instance, personalPropertyProvider.get());
    return instance;
  }

  public static ExchageDiamodViewModelFactory create(Provider<Login> loginProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    return new ExchageDiamodViewModelFactory(loginProvider, personalPropertyProvider);
  }

  /**
   * Runs only the constructor step; personalProperty is not assigned here.
   */
  public static ExchageDiamodViewModel newInstance(Login login) {
    return new ExchageDiamodViewModel(login);
  }
}
