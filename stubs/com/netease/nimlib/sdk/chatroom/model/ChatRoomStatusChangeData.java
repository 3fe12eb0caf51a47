// Stand-in for the NetEase IM SDK class ChatRoomStatusChangeData: the client's connection state in
// one chat room changed (entered, left, or put out by a blacklisting).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class ChatRoomStatusChangeData {
    public final String roomId;
    public final StatusCode status;

    public ChatRoomStatusChangeData(String roomId, StatusCode status) {
        this.roomId = roomId;
        this.status = status;
    }
}
