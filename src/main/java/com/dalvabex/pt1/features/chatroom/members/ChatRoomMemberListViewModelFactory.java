/*
 * Generic Dagger factory for ChatRoomMemberListViewModel that carries the room id type from the
 * repository provider through to the view model it builds.
 */
package com.dalvabex.pt1.features.chatroom.members;

import com.dalvabex.pt1.features.chatroom.ChatRoomRepository;

import dagger.internal.Factory;

public final class ChatRoomMemberListViewModelFactory<RoomIdType> implements Factory<ChatRoomMemberListViewModel<RoomIdType>> {
  private final javax.inject.Provider<ChatRoomRepository<RoomIdType>> repositoryProvider;

  public ChatRoomMemberListViewModelFactory(
      javax.inject.Provider<ChatRoomRepository<RoomIdType>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Static entry that does the same as the constructor; the type argument is inferred from the
   * provider passed in.
   */
  public static <RoomIdType> ChatRoomMemberListViewModelFactory<RoomIdType> create(
      javax.inject.Provider<ChatRoomRepository<RoomIdType>> repositoryProvider) {
    return new ChatRoomMemberListViewModelFactory<RoomIdType>(repositoryProvider);
  }

  public static <RoomIdType> ChatRoomMemberListViewModel<RoomIdType> newInstance(
      ChatRoomRepository<RoomIdType> repository) {
    return new ChatRoomMemberListViewModel<RoomIdType>(repository);
  }

  @Override
  public ChatRoomMemberListViewModel<RoomIdType> get() {
    // Queries the repository provider on every call and builds a new view model each time.
    return newInstance(repositoryProvider.get());
  }
}
