/*
 * Dagger Factory that builds a SkillViewModel from two Providers, one for Login and one for
 * BeesAPI, both held from construction.
 */
package com.dalvabex.pt1.features.profile;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

public final class SkillViewModelFactory implements Factory<SkillViewModel> {
  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<BeesAPI> beesApiProvider;

  public SkillViewModelFactory(javax.inject.Provider<Login> loginProvider, javax.inject.Provider<BeesAPI> beesApiProvider) {
    this.loginProvider = loginProvider;
    this.beesApiProvider = beesApiProvider;
  }

  @Override
  public SkillViewModel get() {
    // Java evaluates arguments left to right, so the Login is fetched before the BeesAPI. This
    // order matches the SkillViewModel constructor's parameters. A new view model is built per
    // call.
    return newInstance(loginProvider.get(), beesApiProvider.get());
  }

  public static SkillViewModelFactory create(javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<BeesAPI> beesApiProvider) {
    return new SkillViewModelFactory(loginProvider, beesApiProvider);
  }

  public static SkillViewModel newInstance(Login login, BeesAPI beesApi) {
    return new SkillViewModel(login, beesApi);
  }
}
