/*
 * Shared single ChatRoomFailures value carrying a fixed message that a seat operation was refused.
 */
package com.dalvabex.pt1.features.chatrooms;

public final class ChatRoomMapper extends ChatRoomFailures {
    public static final ChatRoomMapper INSTANCE = new ChatRoomMapper();

    private ChatRoomMapper() {
        super("座位操作被拒绝");
    }
}
