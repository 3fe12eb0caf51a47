package com.dalvabex.pt1.features.chatroom.message;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.AnimationController;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.setting.SettingPrefs;

import dagger.internal.Factory;

/**
 * Dependencies are read only in get(), so creating the factory does not resolve any of them.
 */
public final class ChatRoomMessageControllerFactory implements Factory<ChatRoomMessageController> {
  private final f.a.a<SettingPrefs> settingsProvider;

  private final f.a.a<ChatRoomMessageService> messageServiceProvider;

  private final f.a.a<MetaData> metaDataProvider;

  private final f.a.a<Login> loginProvider;

  private final f.a.a<PersonalProperty> personalPropertyProvider;

  /**
   * It is named roomStateProvider, but it supplies the AnimationController that becomes the
   * roomState argument.
   */
  private final f.a.a<AnimationController> roomStateProvider;

  private final f.a.a<BroadcastController> broadcastControllerProvider;

  public ChatRoomMessageControllerFactory(f.a.a<SettingPrefs> settingsProvider,
      f.a.a<ChatRoomMessageService> messageServiceProvider, f.a.a<MetaData> metaDataProvider,
      f.a.a<Login> loginProvider, f.a.a<PersonalProperty> personalPropertyProvider,
      f.a.a<AnimationController> roomStateProvider,
      f.a.a<BroadcastController> broadcastControllerProvider) {
    this.settingsProvider = settingsProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.metaDataProvider = metaDataProvider;
    this.loginProvider = loginProvider;
    this.personalPropertyProvider = personalPropertyProvider;
    this.roomStateProvider = roomStateProvider;
    this.broadcastControllerProvider = broadcastControllerProvider;
  }

  public static ChatRoomMessageControllerFactory create(f.a.a<SettingPrefs> settingsProvider,
      f.a.a<ChatRoomMessageService> messageServiceProvider, f.a.a<MetaData> metaDataProvider,
      f.a.a<Login> loginProvider, f.a.a<PersonalProperty> personalPropertyProvider,
      f.a.a<AnimationController> roomStateProvider,
      f.a.a<BroadcastController> broadcastControllerProvider) {
    return new ChatRoomMessageControllerFactory(settingsProvider, messageServiceProvider, metaDataProvider, loginProvider, personalPropertyProvider, roomStateProvider, broadcastControllerProvider);
  }

  /**
   * All seven parameter types differ, so a misordered argument fails to compile instead of wiring
   * the wrong dependency.
   */
  public static ChatRoomMessageController newInstance(SettingPrefs settings,
      ChatRoomMessageService messageService, MetaData metaData, Login login,
      PersonalProperty personalProperty, AnimationController roomState,
      BroadcastController broadcastController) {
    return new ChatRoomMessageController(settings, messageService, metaData, login, personalProperty, roomState, broadcastController);
  }

  /**
   * Reads all seven providers in declaration order on each call and builds a new controller every
   * time. Nothing is cached here.
   */
  @Override
  public ChatRoomMessageController get() {
    return newInstance(settingsProvider.get(), messageServiceProvider.get(), metaDataProvider.get(), loginProvider.get(), personalPropertyProvider.get(), roomStateProvider.get(), broadcastControllerProvider.get());
  }
}
