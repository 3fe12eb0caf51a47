/*
 * Builds DebugHelper objects for Dagger from four providers. The constructor and create only keep
 * the providers. get() asks each one for a Login, MetaCache, BeesAPI and TeamSwitch and passes
 * them to newInstance, which calls the DebugHelper constructor. Each get() call makes a new
 * DebugHelper; whether its dependencies are shared with other objects depends on what the
 * providers return.
 */
package com.dalvabex.pt1.features.debug;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.platform.MetaCache;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.TeamSwitch;

import dagger.internal.Factory;

public final class DebugHelperFactory implements Factory<DebugHelper> {
  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<MetaCache> metaCacheProvider;

  private final javax.inject.Provider<BeesAPI> beesAPIProvider;

  private final javax.inject.Provider<TeamSwitch> teamSwitchProvider;

  public DebugHelperFactory(javax.inject.Provider<Login> loginProvider, javax.inject.Provider<MetaCache> metaCacheProvider,
      javax.inject.Provider<BeesAPI> beesAPIProvider, javax.inject.Provider<TeamSwitch> teamSwitchProvider) {
    this.loginProvider = loginProvider;
    this.metaCacheProvider = metaCacheProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.teamSwitchProvider = teamSwitchProvider;
  }

  /**
   * Does the same as the constructor. The providers are stored but not called, so no dependency is
   * resolved until get().
   */
  public static DebugHelperFactory create(javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<MetaCache> metaCacheProvider, javax.inject.Provider<BeesAPI> beesAPIProvider,
      javax.inject.Provider<TeamSwitch> teamSwitchProvider) {
    return new DebugHelperFactory(loginProvider, metaCacheProvider, beesAPIProvider, teamSwitchProvider);
  }

  public static DebugHelper newInstance(Login login, MetaCache metaCache, BeesAPI beesAPI,
      TeamSwitch teamSwitch) {
    return new DebugHelper(login, metaCache, beesAPI, teamSwitch);
  }

  @Override
  public DebugHelper get() {
    // Java evaluates the arguments left to right, so loginProvider is asked first. If any provider
    // throws, no DebugHelper is built.
    return newInstance(loginProvider.get(), metaCacheProvider.get(), beesAPIProvider.get(), teamSwitchProvider.get());
  }
}
