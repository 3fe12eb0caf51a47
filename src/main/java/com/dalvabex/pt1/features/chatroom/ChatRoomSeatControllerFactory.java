/*
 * Builds ChatRoomSeatController objects from providers of a String-typed ChatRoomRepository, a
 * HiveAPI and a Login. get draws one value from each provider and passes them through newInstance
 * to the controller constructor, returning a new controller per call.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

public final class ChatRoomSeatControllerFactory implements Factory<ChatRoomSeatController> {
  /**
   * The type argument String is part of this provider's declared type, so only a provider of
   * ChatRoomRepository<String> can be passed in.
   */
  private final javax.inject.Provider<ChatRoomRepository<String>> chatRoomRepositoryProvider;

  private final javax.inject.Provider<HiveAPI> hiveAPIProvider;

  private final javax.inject.Provider<Login> loginProvider;

  public ChatRoomSeatControllerFactory(
      javax.inject.Provider<ChatRoomRepository<String>> chatRoomRepositoryProvider,
      javax.inject.Provider<HiveAPI> hiveAPIProvider,
      javax.inject.Provider<Login> loginProvider) {
    this.chatRoomRepositoryProvider = chatRoomRepositoryProvider;
    this.hiveAPIProvider = hiveAPIProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public ChatRoomSeatController get() {
    // The order of the provider calls matches the constructor order: repository, then hive, then
    // login.
    return newInstance(chatRoomRepositoryProvider.get(), hiveAPIProvider.get(), loginProvider.get());
  }

  public static ChatRoomSeatControllerFactory create(
      javax.inject.Provider<ChatRoomRepository<String>> chatRoomRepositoryProvider,
      javax.inject.Provider<HiveAPI> hiveAPIProvider,
      javax.inject.Provider<Login> loginProvider) {
    return new ChatRoomSeatControllerFactory(chatRoomRepositoryProvider, hiveAPIProvider, loginProvider);
  }

  public static ChatRoomSeatController newInstance(
      ChatRoomRepository<String> chatRoomRepository, HiveAPI hiveAPI, Login login) {
    return new ChatRoomSeatController(chatRoomRepository, hiveAPI, login);
  }
}
