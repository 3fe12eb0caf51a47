// Stand-in for the NetEase IM SDK interface MsgService: sends P2P messages and custom
// notifications of the logged-in account, keeps them locally, answers history queries, and keeps
// the conversations (recent contacts) with their unread counts. The work is done by NimServer.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimServer.sendMessage(message);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return NimServer.saveMessageToLocal(message, notify);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByTypes(List<MsgTypeEnum> types, IMMessage anchor,
                                                                      long toTime, QueryDirectionEnum direction,
                                                                      int limit, boolean persist) {
        return InvocationFuture.success(NimServer.queryHistory(types, anchor, toTime, direction, limit));
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return NimServer.queryByUuids(uuids);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.setAttachmentParser(parser);
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return NimServer.sendCustomNotification(notification);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return InvocationFuture.success(NimServer.recentContacts());
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return NimServer.recentContacts();
    }

    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        NimServer.deleteRecentContact(account, sessionType);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimServer.clearUnreadCount(account, sessionType);
    }

    public int getTotalUnreadCount() {
        return NimServer.totalUnreadCount();
    }

    /** The conversation on screen: its incoming messages count as read. Null for none. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer.setChattingAccount(account);
    }
}
