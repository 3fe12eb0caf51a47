/*
 * Fills the five injected fields of a VoiceCallService. The constructor or create stores one
 * provider per dependency, and injectMembers later asks each provider once and passes the result
 * to a matching static setter. Nothing is checked for null here, so whatever a provider returns
 * goes straight into the service field.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.support.agora.RtcVoiceEngine;

import dagger.MembersInjector;

public final class VoiceCallService_MembersInjector implements MembersInjector<VoiceCallService> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers calls get.
   */
  private final javax.inject.Provider<VoiceHelper> voiceHelperProvider;

  private final javax.inject.Provider<BeesAPI> beesAPIProvider;

  private final javax.inject.Provider<RtcVoiceEngine> rtcVoiceEngineProvider;

  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<ServiceManager> serviceManagerProvider;

  public VoiceCallService_MembersInjector(javax.inject.Provider<VoiceHelper> voiceHelperProvider,
      javax.inject.Provider<BeesAPI> beesAPIProvider, javax.inject.Provider<RtcVoiceEngine> rtcVoiceEngineProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<ServiceManager> serviceManagerProvider) {
    this.voiceHelperProvider = voiceHelperProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.rtcVoiceEngineProvider = rtcVoiceEngineProvider;
    this.loginProvider = loginProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  public static MembersInjector<VoiceCallService> create(
      javax.inject.Provider<VoiceHelper> voiceHelperProvider, javax.inject.Provider<BeesAPI> beesAPIProvider,
      javax.inject.Provider<RtcVoiceEngine> rtcVoiceEngineProvider, javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<ServiceManager> serviceManagerProvider) {
    return new VoiceCallService_MembersInjector(voiceHelperProvider, beesAPIProvider,
        rtcVoiceEngineProvider, loginProvider, serviceManagerProvider);
  }

  @Override
  public void injectMembers(VoiceCallService instance) {
    // Fields are set one by one in declaration order; if a provider throws, the later fields stay
    // unset, because nothing is rolled back.
    injectVoiceHelper(instance, voiceHelperProvider.get());
    injectBeesAPI(instance, beesAPIProvider.get());
    injectRtcVoiceEngine(instance, rtcVoiceEngineProvider.get());
    injectLogin(instance, loginProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
  }

  /**
   * Each setter assigns one field and does nothing else, so the service fields cannot be private,
   * and a setter can be called alone with any value.
   */
  public static void injectVoiceHelper(VoiceCallService instance, VoiceHelper voiceHelper) {
    instance.voiceHelper = voiceHelper;
  }

  public static void injectBeesAPI(VoiceCallService instance, BeesAPI beesAPI) {
    instance.beesAPI = beesAPI;
  }

  public static void injectRtcVoiceEngine(VoiceCallService instance,
      RtcVoiceEngine rtcVoiceEngine) {
    instance.rtcVoiceEngine = rtcVoiceEngine;
  }

  public static void injectLogin(VoiceCallService instance, Login login) {
    instance.login = login;
  }

  public static void injectServiceManager(VoiceCallService instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }
}
