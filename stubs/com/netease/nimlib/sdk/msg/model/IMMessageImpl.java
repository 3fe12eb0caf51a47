// Stand-in for the NetEase IM SDK's message object behind IMMessage (built by MessageBuilder).
// A copy made for the receiving side carries the attachment as its JSON text, and the receiver
// turns it back into an attachment with the registered attachment parser on first read.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements IMMessage {
    private String uuid = UUID.randomUUID().toString().replace("-", "");
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String fromNick;
    private MsgTypeEnum msgType;
    private String content;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private transient MsgAttachment attachment;
    private String attachJson;
    private Map<String, Object> remoteExtension;
    private CustomMessageConfig config;
    private NIMAntiSpamOption antiSpamOption;

    public IMMessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = NimServer.currentAccount();
        this.time = System.currentTimeMillis();
    }

    /** The copy the other side gets: same id, text and extension, the attachment as JSON text. */
    public IMMessageImpl copyFor(String sessionId) {
        IMMessageImpl copy = newEmpty(sessionId);
        copy.uuid = uuid;
        copy.fromAccount = fromAccount;
        copy.fromNick = fromNick;
        copy.content = content;
        copy.time = time;
        copy.status = MsgStatusEnum.success;
        copy.attachJson = attachment != null ? attachment.toJson(true) : attachJson;
        copy.remoteExtension = remoteExtension;
        copy.config = config;
        copy.antiSpamOption = antiSpamOption;
        return copy;
    }

    protected IMMessageImpl newEmpty(String sessionId) {
        return new IMMessageImpl(sessionId, sessionType, msgType);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFrom(String fromAccount, String fromNick) {
        this.fromAccount = fromAccount;
        this.fromNick = fromNick;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = NimServer.parseAttachment(msgType, attachJson);
        }
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachJson = null;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        this.antiSpamOption = option;
    }

    /** A message written out (e.g. into an Intent) keeps its attachment as JSON text. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (attachment != null) attachJson = attachment.toJson(true);
        out.defaultWriteObject();
    }

    @Override
    public String toString() {
        return "IMMessage(uuid=" + uuid + ", sessionId=" + sessionId + ", sessionType=" + sessionType
                + ", from=" + fromAccount + ", type=" + msgType + ", content=" + content + ", time=" + time
                + ", status=" + status + ")";
    }
}
