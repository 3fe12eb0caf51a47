/*
 * Creates CashOutViewModel instances. get() obtains a Login, a BeesAPI and an AliceAPI from their
 * providers and passes them to the constructor in that order. It then assigns personalProperty
 * through CashOutViewModelMembersInjector. The static create() and newInstance() expose the two
 * steps separately, so a caller that uses newInstance() alone must inject personalProperty itself.
 */
package com.dalvabex.pt1.features.purse.cashout;

import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CashOutViewModelFactory implements Factory<CashOutViewModel> {
  /**
   * All four providers are stored as given and queried only inside get(), so nothing is resolved
   * when the factory is built.
   */
  private final Provider<Login> loginProvider;

  private final Provider<BeesAPI> beesApiProvider;

  private final Provider<AliceAPI> aliceApiProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  public CashOutViewModelFactory(Provider<Login> loginProvider,
      Provider<BeesAPI> beesApiProvider, Provider<AliceAPI> aliceApiProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    this.loginProvider = loginProvider;
    this.beesApiProvider = beesApiProvider;
    this.aliceApiProvider = aliceApiProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  @Override
  public CashOutViewModel get() {
    // Each provider is asked once per get() call, in constructor-argument order.
    CashOutViewModel instance = newInstance(loginProvider.get(), beesApiProvider.get(), aliceApiProvider.get());
    CashOutViewModelMembersInjector.injectPersonalProperty(instance, personalPropertyProvider.get());
    return instance;
  }

  public static CashOutViewModelFactory create(Provider<Login> loginProvider,
      Provider<BeesAPI> beesApiProvider, Provider<AliceAPI> aliceApiProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    return new CashOutViewModelFactory(loginProvider, beesApiProvider, aliceApiProvider, personalPropertyProvider);
  }

  public static CashOutViewModel newInstance(Login login, BeesAPI beesAPI, AliceAPI aliceAPI) {
    return new CashOutViewModel(login, beesAPI, aliceAPI);
  }
}
