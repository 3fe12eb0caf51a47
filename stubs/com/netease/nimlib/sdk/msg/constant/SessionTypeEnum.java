// Stand-in for the NetEase IM SDK enum SessionTypeEnum: a message goes to one account (P2P) or
// into a chat room.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    ChatRoom
}
