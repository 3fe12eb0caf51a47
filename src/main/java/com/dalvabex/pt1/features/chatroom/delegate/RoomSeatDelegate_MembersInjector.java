/*
 * Assigns a MetaData value to a RoomSeatDelegate's metadata field, replacing the previous one.
 */
package com.dalvabex.pt1.features.chatroom.delegate;

import com.dalvabex.pt1.api.sys.MetaData;

public final class RoomSeatDelegate_MembersInjector {
  public static void injectMetaData(RoomSeatDelegate instance, MetaData metaData) {
    instance.metadata = metaData;
  }
}
