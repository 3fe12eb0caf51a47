package com.dalvabex.pt1.features.chatroom;

/**
 * Fixed string constants; the tag is literal text, not a reference to a Log field.
 */
public final class KeepAliveTags {
  public static final String zeroValue = "Log.TAG_KeepAlive";
  public static final String keepAliveTag = "0";

  public static final String getKeepAliveTag() {
    return keepAliveTag;
  }

  public static final String getZeroValue() {
    return zeroValue;
  }
}
