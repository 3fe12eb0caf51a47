// Stand-in for the NetEase IM SDK type RecentContact: one conversation of the logged-in
// account, with its latest message and the count of messages not read yet.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Keeps one conversation's id and type plus the last message given to update, which also adds one
 * unread when asked; clearUnread zeroes the count, and the message getters give null, or time 0,
 * before any update.
 */
public class RecentContact implements Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage last;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Called by the stand-in's server when a message of this conversation is stored. */
    public void update(IMMessage message, boolean countUnread) {
        last = message;
        if (countUnread) unreadCount++;
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getRecentMessageId() {
        return last == null ? null : last.getUuid();
    }

    public String getFromAccount() {
        return last == null ? null : last.getFromAccount();
    }

    public String getContent() {
        return last == null ? null : last.getContent();
    }

    public MsgTypeEnum getMsgType() {
        return last == null ? null : last.getMsgType();
    }

    public MsgStatusEnum getMsgStatus() {
        return last == null ? null : last.getStatus();
    }

    public MsgAttachment getAttachment() {
        return last == null ? null : last.getAttachment();
    }

    public long getTime() {
        return last == null ? 0 : last.getTime();
    }

    @Override
    public String toString() {
        return "RecentContact(contactId=" + contactId + ", unread=" + unreadCount + ", last=" + last + ")";
    }
}
