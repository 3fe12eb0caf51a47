/*
 * Writes four dependencies into a ServiceManager that has already been constructed. injectMembers
 * reads each provider once and passes the value to the matching static setter.
 * ServiceManager_Factory.get calls the same setters right after construction. The constructor's
 * Context and Login are not handled here.
 */
package com.dalvabex.pt1.features.messages.common;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.SensitiveWordChecker;
import com.dalvabex.pt1.features.messages.common.service.ConversationResponseHistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceManager_MembersInjector implements MembersInjector<ServiceManager> {
  private final Provider<SensitiveWordChecker> p2pFilterProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final Provider<ConversationResponseHistory> conversationResponseHistoryProvider;

  public ServiceManager_MembersInjector(Provider<SensitiveWordChecker> p2pFilterProvider, Provider<BeesAPI> beesAPIProvider, Provider<UmbrellaAPI> umbrellaAPIProvider, Provider<ConversationResponseHistory> conversationResponseHistoryProvider) {
    this.p2pFilterProvider = p2pFilterProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.conversationResponseHistoryProvider = conversationResponseHistoryProvider;
  }

  public static MembersInjector<ServiceManager> create(Provider<SensitiveWordChecker> p2pFilterProvider, Provider<BeesAPI> beesAPIProvider, Provider<UmbrellaAPI> umbrellaAPIProvider, Provider<ConversationResponseHistory> conversationResponseHistoryProvider) {
    return new ServiceManager_MembersInjector(p2pFilterProvider, beesAPIProvider, umbrellaAPIProvider, conversationResponseHistoryProvider);
  }

  @Override
  public void injectMembers(ServiceManager instance) {
    // Each provider is asked for a value exactly once per call, in field order. Whether repeated
    // calls get the same objects depends on how each provider is bound.
    injectP2pFilter(instance, p2pFilterProvider.get());
    injectBeesAPI(instance, beesAPIProvider.get());
    injectUmbrellaAPI(instance, umbrellaAPIProvider.get());
    injectConversationResponseHistory(instance, conversationResponseHistoryProvider.get());
  }

  /**
   * Each setter only assigns, with no null check. This lets a caller fill one field with an object
   * it already holds, without going through the providers.
   */
  public static void injectP2pFilter(ServiceManager instance, SensitiveWordChecker p2pFilter) {
    instance.p2pFilter = p2pFilter;
  }

  public static void injectBeesAPI(ServiceManager instance, BeesAPI beesAPI) {
    instance.beesAPI = beesAPI;
  }

  public static void injectUmbrellaAPI(ServiceManager instance, UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }

  public static void injectConversationResponseHistory(ServiceManager instance,
      ConversationResponseHistory conversationResponseHistory) {
    instance.conversationResponseHistory = conversationResponseHistory;
  }
}
