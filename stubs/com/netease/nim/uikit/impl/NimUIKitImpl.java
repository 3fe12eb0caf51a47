// Stand-in for the NetEase IM UI kit class NimUIKitImpl: holds the filters that say which messages
// get no "revoke" and no "forward" entry. The stand-in's message list has neither entry, so the
// filters are kept for whoever asks (getMsgRevokeFilter, getMsgForwardFilter).
package com.netease.nim.uikit.impl;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class NimUIKitImpl {
    public interface MsgRevokeFilter {
        boolean shouldIgnore(IMMessage message);
    }

    public interface MsgForwardFilter {
        boolean shouldIgnore(IMMessage message);
    }

    private static MsgRevokeFilter msgRevokeFilter;
    private static MsgForwardFilter msgForwardFilter;

    private NimUIKitImpl() {
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }
}
