// Stand-in for the NetEase IM SDK interface IMMessage: one chat message (P2P or chat room) with
// its session, sender, type, text, attachment, extension, status and per-message options.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    long getTime();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    NIMAntiSpamOption getNIMAntiSpamOption();

    void setNIMAntiSpamOption(NIMAntiSpamOption option);
}
