// Stand-in for the NetEase IM SDK enum NotificationType: what a chat room notification message
// (ChatRoomNotificationAttachment) tells the members about.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomQueueChange,
    ChatRoomInfoUpdated,
    ChatRoomRoomMuted,
    ChatRoomRoomDeMuted,
    ChatRoomManagerAdd,
    ChatRoomManagerRemove
}
