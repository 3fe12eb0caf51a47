/*
 * Applies a title locally, with no network call, by updating both the observable titleLiveData and
 * the cached roomDetails.
 */
package com.dalvabex.pt1.features.chatroom

private class SetTitleConfirmLambda(
    private val chatRoomStateModel: ChatRoomStateModel,
    private val controller: ChatRoomAdminController,
    private val title: String
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        chatRoomStateModel.titleLiveData.value = title
        chatRoomStateModel.roomDetails.title = title
    }
}
