// Stand-in for the NetEase IM SDK interface ChatRoomServiceObserver: observers of the messages
// and notifications that arrive in the chat rooms the client is in, and of its state in them.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NimServer.observe(NimServer.CHAT_ROOM_MESSAGE, observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NimServer.observe(NimServer.CHAT_ROOM_STATUS, observer, register);
    }
}
