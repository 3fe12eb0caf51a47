package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.features.chatroom.message.ChatRoomOnlineStatus;

// Ordinal lookup table used by a switch statement over ChatRoomOnlineStatus.
public final class ChatRoomOnlineStatusSwitchMap {
  /**
   * Only LogedIn maps to case 1. Every other status reads 0 and takes the default branch.
   */
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus = new int[ChatRoomOnlineStatus.values().length];

  static {
    $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus[ChatRoomOnlineStatus.LogedIn.ordinal()] = 1;
  }
}
