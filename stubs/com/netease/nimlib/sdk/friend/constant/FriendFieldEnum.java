// Stand-in for the NetEase IM SDK enum FriendFieldEnum: the fields of a friend entry that
// FriendService.updateFriendFields may change.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    EXTENSION
}
