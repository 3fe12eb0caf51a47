/*
 * Lets adapter rows ask their host to open an order's room.
 */
package com.dalvabex.pt1.features.messages.system

interface SystemConversationCallBack {
    fun toGetInvitationOrder(roomId: String)
}
