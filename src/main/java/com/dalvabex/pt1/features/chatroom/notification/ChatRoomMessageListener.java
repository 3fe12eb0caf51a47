/*
 * Callback through which a DonateNotification received in a chat room is passed on.
 */
package com.dalvabex.pt1.features.chatroom.notification;

import com.dalvabex.pt1.features.chatroom.message.DonateNotification;

@SuppressWarnings("ALL")
public interface ChatRoomMessageListener {
    void onMessageReceived(DonateNotification notification);
}
