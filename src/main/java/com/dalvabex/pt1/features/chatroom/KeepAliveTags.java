package com.dalvabex.pt1.features.chatroom;

/**
 * Fixed string constants; the tag is literal text, not a reference to a Log field.
 */
public final class KeepAliveTags {
  private static final String zeroValue = "0";
  private static final String keepAliveTag = "Log.TAG_KeepAlive";

  public static final String getKeepAliveTag() {
    return keepAliveTag;
  }

  public static final String getZeroValue() {
    return zeroValue;
  }
}
