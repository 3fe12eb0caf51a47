// Stand-in for the NetEase IM SDK enum MemberQueryType: which chat room members a member query
// lists: the fixed members (creator, admins, normal and limited members) or the guests online.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL,
    GUEST
}
