/*
 * Dagger factory that builds a ChatRoomMessageController from seven dependencies: settings, a
 * message service, metadata, login, a personal property, an AnimationController and a
 * BroadcastController. The constructor or create stores the providers. get() pulls one value from
 * each provider and hands them to newInstance, which calls the controller constructor. Argument
 * order is the same in every method, so adding or moving a dependency means changing the fields,
 * constructor, create, newInstance and get together.
 */
package com.dalvabex.pt1.features.chatroom.message;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.AnimationController;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.setting.SettingPrefs;

import dagger.internal.Factory;

public final class ChatRoomMessageControllerFactory implements Factory<ChatRoomMessageController> {
  private final javax.inject.Provider<SettingPrefs> settingsProvider;

  private final javax.inject.Provider<ChatRoomMessageService> messageServiceProvider;

  private final javax.inject.Provider<MetaData> metaDataProvider;

  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<PersonalProperty> personalPropertyProvider;

  /**
   * The provider named roomStateProvider supplies an AnimationController, which lands in the
   * controller's sixth argument slot.
   */
  private final javax.inject.Provider<AnimationController> roomStateProvider;

  private final javax.inject.Provider<BroadcastController> broadcastControllerProvider;

  /**
   * Only stores the providers; none is queried until get() runs, so building the factory fetches
   * nothing.
   */
  public ChatRoomMessageControllerFactory(javax.inject.Provider<SettingPrefs> settingsProvider,
      javax.inject.Provider<ChatRoomMessageService> messageServiceProvider, javax.inject.Provider<MetaData> metaDataProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<PersonalProperty> personalPropertyProvider,
      javax.inject.Provider<AnimationController> roomStateProvider,
      javax.inject.Provider<BroadcastController> broadcastControllerProvider) {
    this.settingsProvider = settingsProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.metaDataProvider = metaDataProvider;
    this.loginProvider = loginProvider;
    this.personalPropertyProvider = personalPropertyProvider;
    this.roomStateProvider = roomStateProvider;
    this.broadcastControllerProvider = broadcastControllerProvider;
  }

  public static ChatRoomMessageControllerFactory create(javax.inject.Provider<SettingPrefs> settingsProvider,
      javax.inject.Provider<ChatRoomMessageService> messageServiceProvider, javax.inject.Provider<MetaData> metaDataProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<PersonalProperty> personalPropertyProvider,
      javax.inject.Provider<AnimationController> roomStateProvider,
      javax.inject.Provider<BroadcastController> broadcastControllerProvider) {
    return new ChatRoomMessageControllerFactory(settingsProvider, messageServiceProvider, metaDataProvider, loginProvider, personalPropertyProvider, roomStateProvider, broadcastControllerProvider);
  }

  public static ChatRoomMessageController newInstance(SettingPrefs settings,
      ChatRoomMessageService messageService, MetaData metaData, Login login,
      PersonalProperty personalProperty, AnimationController roomState,
      BroadcastController broadcastController) {
    // Builds the controller directly from ready dependencies; no provider is consulted.
    return new ChatRoomMessageController(settings, messageService, metaData, login, personalProperty, roomState, broadcastController);
  }

  @Override
  public ChatRoomMessageController get() {
    // Java evaluates these provider calls left to right, so the dependencies are fetched in
    // constructor order. Each call fetches them again, giving a new controller per get().
    return newInstance(settingsProvider.get(), messageServiceProvider.get(), metaDataProvider.get(), loginProvider.get(), personalPropertyProvider.get(), roomStateProvider.get(), broadcastControllerProvider.get());
  }
}
