// Stand-in for the NetEase IM SDK class ChatRoomQueueChangeAttachment: the notification that an
// entry of a chat room's queue was set (OFFER) or taken out (POLL), with its key and value.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;

public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    public enum ChatRoomQueueChangeType {
        OFFER,
        POLL
    }

    private final ChatRoomQueueChangeType changeType;
    private final String key;
    private final String content;

    public ChatRoomQueueChangeAttachment(String operator, ChatRoomQueueChangeType changeType, String key,
                                         String content) {
        super(NotificationType.ChatRoomQueueChange, operator, Collections.<String>emptyList(), null);
        this.changeType = changeType;
        this.key = key;
        this.content = content;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return changeType;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
