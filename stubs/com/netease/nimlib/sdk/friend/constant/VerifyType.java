// Stand-in for the NetEase IM SDK enum VerifyType: how a friend request is made; DIRECT_ADD makes
// both accounts friends at once.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD
}
