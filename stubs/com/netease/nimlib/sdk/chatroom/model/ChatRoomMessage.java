// Stand-in for the NetEase IM SDK interface ChatRoomMessage: a message in a chat room (its
// session id is the room id), built by ChatRoomMessageBuilder or by NimServer for notifications.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;

public class ChatRoomMessage extends IMMessageImpl {
    public ChatRoomMessage(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    @Override
    protected IMMessageImpl newEmpty(String sessionId) {
        return new ChatRoomMessage(sessionId, getMsgType());
    }
}
