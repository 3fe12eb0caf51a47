/*
 * Suspending call that asks manageApi to set the room theme, addressing the room by
 * externalRoomId2.
 */
package com.dalvabex.pt1.features.chatroom

/**
 * 房管接口
 * 修改房间背景
 */
private class SetBackgroundLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val themeId: Int
) {
    suspend fun run() = chatRoomStateModel.manageApi.setRoomTheme(
        chatRoomStateModel.externalRoomId2,
        themeId
    )
}
