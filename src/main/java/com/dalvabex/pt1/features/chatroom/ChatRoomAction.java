/*
 * Defines a single callback with no arguments and no result, for chat room code to run.
 */
package com.dalvabex.pt1.features.chatroom;

public interface ChatRoomAction {
    void execute();
}
