package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

/**
 * Dagger factory for ChatRoomSeatController. The repository is bound with String as its room id
 * type, so its RoomId methods take String ids here.
 */
public final class ChatRoomSeatControllerFactory implements Factory<ChatRoomSeatController> {
  private final f.a.a<ChatRoomRepository<String>> chatRoomRepositoryProvider;

  private final f.a.a<HiveAPI> hiveAPIProvider;

  private final f.a.a<Login> loginProvider;

  public ChatRoomSeatControllerFactory(
      f.a.a<ChatRoomRepository<String>> chatRoomRepositoryProvider,
      f.a.a<HiveAPI> hiveAPIProvider,
      f.a.a<Login> loginProvider) {
    this.chatRoomRepositoryProvider = chatRoomRepositoryProvider;
    this.hiveAPIProvider = hiveAPIProvider;
    this.loginProvider = loginProvider;
  }

  /**
   * Builds a new controller on every call, reading the sources in constructor order.
   */
  @Override
  public ChatRoomSeatController get() {
    return newInstance(chatRoomRepositoryProvider.get(), hiveAPIProvider.get(), loginProvider.get());
  }

  public static ChatRoomSeatControllerFactory create(
      f.a.a<ChatRoomRepository<String>> chatRoomRepositoryProvider,
      f.a.a<HiveAPI> hiveAPIProvider,
      f.a.a<Login> loginProvider) {
    return new ChatRoomSeatControllerFactory(chatRoomRepositoryProvider, hiveAPIProvider, loginProvider);
  }

  public static ChatRoomSeatController newInstance(
      ChatRoomRepository<String> chatRoomRepository, HiveAPI hiveAPI, Login login) {
    return new ChatRoomSeatController(chatRoomRepository, hiveAPI, login);
  }
}
