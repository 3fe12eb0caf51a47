/*
 * Holds three int tables, each indexed by the ordinal of an enum constant, that map constants to
 * small case numbers. The static block fills them once when the class loads. Any constant not
 * written keeps Java's default of 0.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.features.chatroom.message.ChatRoomOnlineStatus;
import com.dalvabex.pt1.features.chatroom.message.WelcomeNotification;

// Ordinal lookup tables used by switch statements over these enums.
public final class ChatRoomSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus = new int[ChatRoomOnlineStatus.values().length];
  /**
   * Declared final without a value, so the static block must assign it exactly once, and must
   * create the array before any element is written.
   */
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$ChatRoomFragment$ChatRoomUIControl;
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$message$WelcomeNotification$DisplayStyle;

  static {
    $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus[ChatRoomOnlineStatus.LogedIn.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus[ChatRoomOnlineStatus.Unlogin.ordinal()] = 2;
    // Worked example: Kickout reads 3 here, and any ChatRoomOnlineStatus constant not listed reads
    // 0.
    $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus[ChatRoomOnlineStatus.Kickout.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus[ChatRoomOnlineStatus.KickoutByOtherClient.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$features$chatroom$message$ChatRoomOnlineStatus[ChatRoomOnlineStatus.IMDisconnect.ordinal()] = 5;
    // Sized from values().length, so constants added to the enum later still fit in the table,
    // reading 0 until a number is set.
    $SwitchMap$com$qint$pt1$features$chatroom$ChatRoomFragment$ChatRoomUIControl = new int[ChatRoomFragment.ChatRoomUIControl.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$ChatRoomFragment$ChatRoomUIControl[ChatRoomFragment.ChatRoomUIControl.OpenChatPanel.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$ChatRoomFragment$ChatRoomUIControl[ChatRoomFragment.ChatRoomUIControl.OpenGiftPanel.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$chatroom$ChatRoomFragment$ChatRoomUIControl[ChatRoomFragment.ChatRoomUIControl.OpenUserInfoPanel.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$features$chatroom$message$WelcomeNotification$DisplayStyle = new int[WelcomeNotification.DisplayStyle.values().length];
    // Only Top gets a number, 1; every other DisplayStyle constant reads 0, which matches no
    // assigned value.
    $SwitchMap$com$qint$pt1$features$chatroom$message$WelcomeNotification$DisplayStyle[WelcomeNotification.DisplayStyle.Top.ordinal()] = 1;
  }
}
