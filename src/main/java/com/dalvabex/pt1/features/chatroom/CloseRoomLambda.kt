/*
 * Closes the chat room as an admin in a fixed order: the seat controller's release and
 * cancel-apply steps run first, then hiveAPI closes the room by roomId, and finally the app
 * navigates to the create-room screen.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.domain.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class CloseRoomLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val account: Account,
    private val controller: ChatRoomAdminController
) {
    /**
     * The passed scope is used only to launch the navigation step; the seat and close calls run in
     * the caller's own context.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        // 先释放麦位
        chatRoomStateModel.seatController.releaseAllSeatsSync()
        // 取消排队
        chatRoomStateModel.seatController.cancelAllSeatAppliesSync()
        // Runs only after both seat steps have returned.
        controller.hiveAPI.closeRoom(roomExternalId = chatRoomStateModel.roomId, account = account)
        // 关闭后跳转页面
        coroutineScope.launch(Dispatchers.Main) {
            (controller.applicationContext as FlowerLanguageApplication).navigator.goCreateRoom(controller.applicationContext)
        }
    }
}
