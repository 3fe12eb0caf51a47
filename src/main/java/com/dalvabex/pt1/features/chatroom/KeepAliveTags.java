package com.dalvabex.pt1.features.chatroom;

/**
 * Fixed string constants: the keep-alive's log tag (literal text, not a reference to a Log field)
 * and the room id it registers while the user is in no room.
 */
public final class KeepAliveTags {
  public static final String logTag = "Log.TAG_KeepAlive";
  public static final String idleRoomId = "0";

  public static final String getIdleRoomId() {
    return idleRoomId;
  }

  public static final String getLogTag() {
    return logTag;
  }
}
