package com.dalvabex.pt1.features.chatroom

/**
 * 房管接口
 * 修改房间公告
 */
private class SetAnnouncementLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val announcement: String
) {
    /**
     * Uses manageApi and externalRoomId2, unlike the hiveAPI and roomId admin actions.
     */
    suspend fun run() = chatRoomStateModel.manageApi.setRoomAnnouncement(
        chatRoomStateModel.externalRoomId2,
        announcement
    )
}
