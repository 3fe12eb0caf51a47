/*
 * Suspending call that asks manageApi to set the room CP stage, addressing the room by
 * externalRoomId2.
 */
package com.dalvabex.pt1.features.chatroom

/**
 * 房管接口
 * 设置房间CP状态
 */
private class SetCpStateLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val cpStage: CpStage
) {
    suspend fun run() = chatRoomStateModel.manageApi.setRoomCpState(
        chatRoomStateModel.externalRoomId2,
        cpStage
    )
}
