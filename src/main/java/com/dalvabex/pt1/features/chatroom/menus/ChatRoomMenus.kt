package com.dalvabex.pt1.features.chatroom.menus

import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.toggle
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.platform.dialog.DialogOption
import com.dalvabex.pt1.base.platform.dialog.SimpleOption
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController

class ChatRoomMenus {
    /**
     * Orders seats by idx ascending. Both arguments are cast to Seat, so comparing anything else
     * throws ClassCastException.
     */
    private class SeatIndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as Seat).idx, (o2 as Seat).idx)
        }
    }

    private suspend fun fetchMemberType(model: ChatRoomStateModel,  userInfo: ChatRoomUserInfo): Either<Failure, ChatRoomMemberType> {
        return model.manageApi.getChatRoomMemberType(model.externalRoomId2, userInfo.userId)
    }

    // Builds the permission options for the user's current member type and shows them.
    private class AuthorizeResultHandler(val model: ChatRoomStateModel, val menus: ChatRoomMenus, val userInfo: ChatRoomUserInfo, val options: MutableList<DialogOption<ChatRoomUserInfo>>) : (Either<Failure, ChatRoomMemberType>) -> Unit {
        override fun invoke(it: Either<Failure, ChatRoomMemberType>) {
            // A Left result is dropped, so a failed lookup shows no dialog at all.
            it.ifRight {
                // The fetched type is written back into userInfo, so later reads of this object
                // see the current value.
                if (it != userInfo.memberType) {
                    userInfo.memberType = it
                }

                // Entries are appended after whatever the caller already put in options. A
                // non-owner looking at an Admin adds nothing, yet the dialog still opens with the
                // caller's entries.
                when (userInfo.memberType) {
                    ChatRoomMemberType.Visitor -> {
                        if (model.isOwner()) {
                            options.add(DialogOption("设为管理员", userInfo, model.adminController::authorizeAdmin))
                        }
                        // Blocking asks for confirmation first, while unblocking below runs at
                        // once.
                        options.add(DialogOption("拉黑", userInfo, { ConfirmDialog(menus.activity, "是否拉黑该用户？", action = { model.adminController.block(userInfo) }).show() }))
                    }
                    ChatRoomMemberType.Admin ->
                        if (model.isOwner()) {
                            options.add(DialogOption("取消管理员权限", userInfo, model.adminController::withdrawAdmin))
                        }
                    ChatRoomMemberType.Blocked -> {
                        options.add(DialogOption("洗白", userInfo, { model.adminController.unblock(userInfo) }))
                    }
                }
                menus.showOptionDialog(options, "房间权限管理")
            }
        }
    }

    /**
     * i is the clicked row, so options must be in the same order as the shown items. An index past
     * the end throws.
     */
    internal class EngineeringOptionClickListener(private val options: List<SimpleOption>) : (DialogInterface, Int) -> Unit {
        override fun invoke(dialogInterface: DialogInterface, i: Int) {
            options[i].action.invoke()
        }
    }

    internal class ToggleAction(val data: MutableLiveData<Boolean>) : () -> Unit {
        override fun invoke() {
            data.toggle()
        }
    }

    private class TestTop3WelcomeNotificationsAction(val controller: ChatRoomMessageController) : () -> Unit {
        override fun invoke() {
            controller.testTop3WelcomeNotifications()
        }
    }

    private class TestWelcomeNotificationsAction(val controller: ChatRoomMessageController) : () -> Unit {
        override fun invoke() {
            controller.testWelcomeNotifications()
        }
    }

    private class TestWelcomeNotifications1Action(val controller: ChatRoomMessageController) : () -> Unit {
        override fun invoke() {
            controller.testWelcomeNotifications1()
        }
    }

    private class TestBroadcastAction(val controller: ChatRoomMessageController) : () -> Unit {
        override fun invoke() {
            controller.testBroadcast()
        }
    }

    private class ReleaseAllSeatsAction(val controller: ChatRoomSeatController) : () -> Unit {
        override fun invoke() {
            controller.releaseAllSeats()
        }
    }

    private class CancelAllSeatAppliesAction(val controller: ChatRoomSeatController) : () -> Unit {
        override fun invoke() {
            controller.cancelAllSeatApplies()
        }
    }

}
