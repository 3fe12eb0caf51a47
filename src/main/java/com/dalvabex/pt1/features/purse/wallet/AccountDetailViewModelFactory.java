/*
 * Supplies AccountDetailViewModel instances whose only two dependencies, an AliceAPI and a Login,
 * arrive through the constructor. get() fetches one of each from its provider and hands them to
 * newInstance(). Unlike the purse view model factories, it has no field-injection step afterwards.
 */
package com.dalvabex.pt1.features.purse.wallet;

import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountDetailViewModelFactory implements Factory<AccountDetailViewModel> {
  private final Provider<AliceAPI> aliceApiProvider;

  private final Provider<Login> loginProvider;

  public AccountDetailViewModelFactory(Provider<AliceAPI> aliceApiProvider,
      Provider<Login> loginProvider) {
    this.aliceApiProvider = aliceApiProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public AccountDetailViewModel get() {
    return newInstance(aliceApiProvider.get(), loginProvider.get());
  }

  public static AccountDetailViewModelFactory create(Provider<AliceAPI> aliceApiProvider,
      Provider<Login> loginProvider) {
    return new AccountDetailViewModelFactory(aliceApiProvider, loginProvider);
  }

  public static AccountDetailViewModel newInstance(AliceAPI aliceAPI, Login login) {
    return new AccountDetailViewModel(aliceAPI, login);
  }
}
