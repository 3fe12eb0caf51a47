// Stand-in for the NetEase IM SDK class ChatRoomInfo: a snapshot of a chat room (name,
// announcement, creator, extension, online count, whole-room mute).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String name;
    private final String announcement;
    private final String creator;
    private final Map<String, Object> extension;
    private final int onlineUserCount;
    private final boolean mute;

    public ChatRoomInfo(String roomId, String name, String announcement, String creator,
                        Map<String, Object> extension, int onlineUserCount, boolean mute) {
        this.roomId = roomId;
        this.name = name;
        this.announcement = announcement;
        this.creator = creator;
        this.extension = extension;
        this.onlineUserCount = onlineUserCount;
        this.mute = mute;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getCreator() {
        return creator;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public boolean isMute() {
        return mute;
    }
}
