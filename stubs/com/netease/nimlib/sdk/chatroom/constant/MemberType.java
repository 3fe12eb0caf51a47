// Stand-in for the NetEase IM SDK enum MemberType: the role of an account in a chat room.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN,
    GUEST,
    LIMITED,
    NORMAL,
    CREATOR,
    ADMIN,
    ANONYMOUS
}
