// Stand-in for the NetEase IM SDK class ChatRoomMember: one account in one chat room, with its
// role, blacklist and mute state, online state and the extension it entered with. NimServer keeps
// the live entry and hands out copies.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMember implements Serializable {
    public String roomId;
    public String account;
    public String nick;
    public String avatar;
    public Map<String, Object> extension;
    public MemberType memberType = MemberType.GUEST;
    public int memberLevel;
    public long enterTime;
    public long updateTime;
    public boolean inBlackList;
    public boolean muted;
    public boolean tempMuted;
    public long tempMuteDuration;
    public boolean online;
    public boolean valid = true;

    /**
     * Shallow copy: every field is copied by value except extension, whose map stays shared with
     * this member, so a change made to that map through one shows through the other.
     */
    public ChatRoomMember copy() {
        ChatRoomMember m = new ChatRoomMember();
        m.roomId = roomId;
        m.account = account;
        m.nick = nick;
        m.avatar = avatar;
        m.extension = extension;
        m.memberType = memberType;
        m.memberLevel = memberLevel;
        m.enterTime = enterTime;
        m.updateTime = updateTime;
        m.inBlackList = inBlackList;
        m.muted = muted;
        m.tempMuted = tempMuted;
        m.tempMuteDuration = tempMuteDuration;
        m.online = online;
        m.valid = valid;
        return m;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public long getTempMuteDuration() {
        return tempMuteDuration;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isValid() {
        return valid;
    }
}
