/*
 * Creates ServiceManager objects in two steps. First the constructor takes a Context and a Login.
 * Then four more dependencies are written into fields through ServiceManager_MembersInjector's
 * static setters. Each of the six providers is read once per get(), so every call returns a new,
 * fully populated ServiceManager; newInstance alone skips the field step.
 */
package com.dalvabex.pt1.features.messages.common;

import android.content.Context;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.SensitiveWordChecker;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceManager_Factory implements Factory<ServiceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Login> loginProvider;

  private final Provider<SensitiveWordChecker> p2pFilterProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final Provider<ConversationResponseHistory> conversationResponseHistoryProvider;

  public ServiceManager_Factory(Provider<Context> contextProvider, Provider<Login> loginProvider, Provider<SensitiveWordChecker> p2pFilterProvider, Provider<BeesAPI> beesAPIProvider, Provider<UmbrellaAPI> umbrellaAPIProvider, Provider<ConversationResponseHistory> conversationResponseHistoryProvider) {
    this.contextProvider = contextProvider;
    this.loginProvider = loginProvider;
    this.p2pFilterProvider = p2pFilterProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.conversationResponseHistoryProvider = conversationResponseHistoryProvider;
  }

  @Override
  public ServiceManager get() {
    // Constructor arguments are resolved first, because the field setters below need an existing
    // instance. So while ServiceManager's constructor runs, this factory has not yet set
    // p2pFilter, beesAPI, umbrellaAPI or conversationResponseHistory.
    ServiceManager instance = newInstance(contextProvider.get(), loginProvider.get());
    ServiceManager_MembersInjector.injectP2pFilter(instance, p2pFilterProvider.get());
    ServiceManager_MembersInjector.injectBeesAPI(instance, beesAPIProvider.get());
    ServiceManager_MembersInjector.injectUmbrellaAPI(instance, umbrellaAPIProvider.get());
    // The setters only assign, so their order matters only for when each provider is read. Adding
    // a new injected field means adding both a provider here and a setter call.
    ServiceManager_MembersInjector.injectConversationResponseHistory(instance, conversationResponseHistoryProvider.get());
    return instance;
  }

  public static ServiceManager_Factory create(Provider<Context> contextProvider, Provider<Login> loginProvider, Provider<SensitiveWordChecker> p2pFilterProvider, Provider<BeesAPI> beesAPIProvider, Provider<UmbrellaAPI> umbrellaAPIProvider, Provider<ConversationResponseHistory> conversationResponseHistoryProvider) {
    return new ServiceManager_Factory(contextProvider, loginProvider, p2pFilterProvider, beesAPIProvider, umbrellaAPIProvider, conversationResponseHistoryProvider);
  }

  /**
   * This only calls the constructor. A caller using it directly gets a ServiceManager whose four
   * field dependencies are not set by this factory. That caller must apply the
   * ServiceManager_MembersInjector setters itself.
   */
  public static ServiceManager newInstance(Context context, Login login) {
    return new ServiceManager(context, login);
  }
}
