/*
 * Builds ChatRoomStateModel objects for Dagger. It holds seventeen providers, one for each model
 * dependency, and pulls a value from each only when get() is called. The static create method
 * wraps the providers without resolving any of them. newInstance is the direct construction path
 * that get() funnels through, so code that already holds ready objects can build a model without
 * providers. Every call to get() produces a new ChatRoomStateModel. Whether the collaborators
 * inside it are shared or fresh depends on how each provider is bound elsewhere.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.chatroom.fansClub.LiveEventReportHelper;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.features.notification.NotificationHelper;
import com.dalvabex.pt1.support.agora.RtcVoiceEngine;
import com.dalvabex.pt1.support.nim.NIM;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRoomStateModelFactory implements Factory<ChatRoomStateModel> {
  /**
   * Each Provider field is stored unresolved. Its get() is called only inside this factory's
   * get(), so constructing the factory never touches the underlying objects.
   */
  private final Provider<Login> loginProvider;

  private final Provider<HiveAPI> hiveApiProvider;

  private final Provider<BeesAPI> beesApiProvider;

  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  /**
   * KeepAliveFactory in this package is itself a Provider of KeepAlive, so it can be passed here.
   */
  private final Provider<KeepAlive> keepAliveProvider;

  private final Provider<RtcVoiceEngine> rtcVoiceEngineProvider;

  private final Provider<NIM> nimProvider;

  /**
   * Named messageHandlerProvider but typed as ChatRoomMessageService. The same name is used for
   * this argument in create and in newInstance.
   */
  private final Provider<ChatRoomMessageService> messageHandlerProvider;

  /**
   * Supplies a ChatRoomRepository parameterized on String, which reaches the model as the
   * stringSource argument.
   */
  private final Provider<ChatRoomRepository<String>> stringSourceProvider;

  private final Provider<ChatRoomMessageController> chatRoomMessageControllerProvider;

  private final Provider<ChatRoomSeatController> seatControllerProvider;

  private final Provider<ChatRoomAdminController> adminControllerProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<LiveEventReportHelper> liveEventReportHelperProvider;

  private final Provider<NotificationHelper> notificationProvider;

  private final Provider<DebugHelper> debugHelperProvider;

  /**
   * Only assigns fields, with no null checks. A null provider is accepted here and only fails with
   * a NullPointerException when get() dereferences it.
   */
  public ChatRoomStateModelFactory(Provider<Login> loginProvider,
      Provider<HiveAPI> hiveApiProvider, Provider<BeesAPI> beesApiProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider, Provider<KeepAlive> keepAliveProvider,
      Provider<RtcVoiceEngine> rtcVoiceEngineProvider, Provider<NIM> nimProvider,
      Provider<ChatRoomMessageService> messageHandlerProvider,
      Provider<ChatRoomRepository<String>> stringSourceProvider,
      Provider<ChatRoomMessageController> chatRoomMessageControllerProvider,
      Provider<ChatRoomSeatController> seatControllerProvider,
      Provider<ChatRoomAdminController> adminControllerProvider,
      Provider<PersonalProperty> personalPropertyProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<LiveEventReportHelper> liveEventReportHelperProvider,
      Provider<NotificationHelper> notificationProvider,
      Provider<DebugHelper> debugHelperProvider) {
    this.loginProvider = loginProvider;
    this.hiveApiProvider = hiveApiProvider;
    this.beesApiProvider = beesApiProvider;
    this.umbrellaApiProvider = umbrellaApiProvider;
    this.keepAliveProvider = keepAliveProvider;
    this.rtcVoiceEngineProvider = rtcVoiceEngineProvider;
    this.nimProvider = nimProvider;
    this.messageHandlerProvider = messageHandlerProvider;
    this.stringSourceProvider = stringSourceProvider;
    this.chatRoomMessageControllerProvider = chatRoomMessageControllerProvider;
    this.seatControllerProvider = seatControllerProvider;
    this.adminControllerProvider = adminControllerProvider;
    this.personalPropertyProvider = personalPropertyProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.liveEventReportHelperProvider = liveEventReportHelperProvider;
    this.notificationProvider = notificationProvider;
    this.debugHelperProvider = debugHelperProvider;
  }

  /**
   * Static equivalent of the constructor. It forwards its seventeen providers unchanged and in the
   * same order, still without resolving any of them.
   */
  public static ChatRoomStateModelFactory create(Provider<Login> loginProvider,
      Provider<HiveAPI> hiveApiProvider, Provider<BeesAPI> beesApiProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider, Provider<KeepAlive> keepAliveProvider,
      Provider<RtcVoiceEngine> rtcVoiceEngineProvider, Provider<NIM> nimProvider,
      Provider<ChatRoomMessageService> messageHandlerProvider,
      Provider<ChatRoomRepository<String>> stringSourceProvider,
      Provider<ChatRoomMessageController> chatRoomMessageControllerProvider,
      Provider<ChatRoomSeatController> seatControllerProvider,
      Provider<ChatRoomAdminController> adminControllerProvider,
      Provider<PersonalProperty> personalPropertyProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<LiveEventReportHelper> liveEventReportHelperProvider,
      Provider<NotificationHelper> notificationProvider,
      Provider<DebugHelper> debugHelperProvider) {
    return new ChatRoomStateModelFactory(loginProvider, hiveApiProvider, beesApiProvider, umbrellaApiProvider, keepAliveProvider, rtcVoiceEngineProvider, nimProvider, messageHandlerProvider, stringSourceProvider, chatRoomMessageControllerProvider, seatControllerProvider, adminControllerProvider, personalPropertyProvider, serviceManagerProvider, liveEventReportHelperProvider, notificationProvider, debugHelperProvider);
  }

  /**
   * Builds a model directly from already-resolved objects, bypassing the providers entirely. Each
   * argument is passed straight to ChatRoomStateModel's constructor in the order received.
   */
  public static ChatRoomStateModel newInstance(Login login, HiveAPI hiveAPI, BeesAPI beesAPI,
      UmbrellaAPI umbrellaAPI, KeepAlive keepAlive, RtcVoiceEngine rtcVoiceEngine, NIM nim,
      ChatRoomMessageService messageHandler, ChatRoomRepository<String> stringSource,
      ChatRoomMessageController chatRoomMessageController,
      ChatRoomSeatController seatController, ChatRoomAdminController adminController,
      PersonalProperty personalProperty, ServiceManager serviceManager,
      LiveEventReportHelper liveEventReportHelper, NotificationHelper notification,
      DebugHelper debugHelper) {
    return new ChatRoomStateModel(login, hiveAPI, beesAPI, umbrellaAPI, keepAlive, rtcVoiceEngine, nim, messageHandler, stringSource, chatRoomMessageController, seatController, adminController, personalProperty, serviceManager, liveEventReportHelper, notification, debugHelper);
  }

  /**
   * Java evaluates the arguments below left to right, so the providers are resolved in declaration
   * order, login first and debugHelper last. If one of them throws, the later providers are never
   * called and no model is built.
   */
  @Override
  public ChatRoomStateModel get() {
    return newInstance(loginProvider.get(), hiveApiProvider.get(), beesApiProvider.get(), umbrellaApiProvider.get(), keepAliveProvider.get(), rtcVoiceEngineProvider.get(), nimProvider.get(), messageHandlerProvider.get(), stringSourceProvider.get(), chatRoomMessageControllerProvider.get(), seatControllerProvider.get(), adminControllerProvider.get(), personalPropertyProvider.get(), serviceManagerProvider.get(), liveEventReportHelperProvider.get(), notificationProvider.get(), debugHelperProvider.get());
  }
}
