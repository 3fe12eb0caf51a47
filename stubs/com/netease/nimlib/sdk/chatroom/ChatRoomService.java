// Stand-in for the NetEase IM SDK interface ChatRoomService: enters and leaves chat rooms, sends
// into them, reads and updates room info, lists members and changes their roles, and keeps each
// room's key/value queue (the seats). The rooms live in NimServer.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

public class ChatRoomService {
    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return NimServer.enterChatRoom(data);
    }

    public void exitChatRoom(String roomId) {
        NimServer.exitChatRoom(roomId);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimServer.sendChatRoomMessage(message);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return NimServer.fetchRoomInfo(roomId);
    }

    public InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo updateInfo, boolean needNotify,
                                                 Map<String, Object> notifyExtension) {
        return NimServer.updateRoomInfo(roomId, updateInfo, needNotify, notifyExtension);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return NimServer.markMember(option, NimServer.MARK_ADMIN, isAdd);
    }

    public InvocationFuture<ChatRoomMember> markNormalMember(boolean isAdd, MemberOption option) {
        return NimServer.markMember(option, NimServer.MARK_NORMAL, isAdd);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        return NimServer.markMember(option, NimServer.MARK_BLACK, isAdd);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        return NimServer.markMember(option, NimServer.MARK_MUTED, isAdd);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time,
                                                                   int limit) {
        return NimServer.fetchRoomMembers(roomId, type, time, limit);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return NimServer.fetchRoomMembersByIds(roomId, accounts);
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return NimServer.fetchQueue(roomId);
    }

    /** Sets the queue entry under key (adds it at the end when new). */
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return NimServer.updateQueue(roomId, key, value);
    }

    /** Takes out the entry under key, or the first entry when key is null. */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return NimServer.pollQueue(roomId, key);
    }
}
