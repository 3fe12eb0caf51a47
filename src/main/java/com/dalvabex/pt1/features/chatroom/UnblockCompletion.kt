/*
 * Completion taking `Unit` that calls `hiveAPI.unblock` for the captured account and user in the
 * model's room through `model.fetchAndShow`, passing the supplied callback as its follow-up.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoomUserInfo

class UnblockCompletion(private val model: ChatRoomStateModel,
                        private val controller: ChatRoomAdminController,
                        private val userInfo: ChatRoomUserInfo,
                        private val account: Account,
                        private val callback: () -> Unit) : (Unit) -> Unit {
    /**
     * The incoming `Unit` result is ignored; only the constructor's captured values drive the
     * call.
     */
    override fun invoke(result: Unit) {
        model.fetchAndShow({ controller.hiveAPI.unblock(account, model.roomId, userInfo.userId) }, { callback() })
    }
}
