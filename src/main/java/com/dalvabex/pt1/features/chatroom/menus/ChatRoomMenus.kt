/*
 * Builds and shows the chat-room menus: engineering options, seat-funds controls, background
 * selection, seat assignment, user and seat context menus, and room permissions. Each menu builds
 * a list of SimpleOption or DialogOption items. Each item's action calls into the seat, admin or
 * message controller held by ChatRoomStateModel, and the list is shown through BaseOptionDialog or
 * selector. Admin and ownership checks decide which items are added when a menu opens. Admin menus
 * built through showSimpleAdminOptionMenu check admin status again when an item is clicked. The
 * permission menu first fetches the target's member type with a suspend call and builds its items
 * only after the result arrives.
 */
package com.dalvabex.pt1.features.chatroom.menus

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.selector
import com.dalvabex.pt1.base.extension.toast
import com.dalvabex.pt1.base.extension.toggle
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.base.platform.dialog.BaseOptionDialog
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.platform.dialog.DialogOption
import com.dalvabex.pt1.base.platform.dialog.SimpleOption
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.MicState
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomSeatController
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.ChatRoomViewModel
import com.dalvabex.pt1.features.chatroom.badge.UserBadgeDialog
import com.dalvabex.pt1.features.chatroom.income.ChatRoomIncomeSummaryFragment
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageController
import com.dalvabex.pt1.features.chatroom.music.MusicSearchService
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.util.fetchAndUseSuspend
import javax.inject.Inject

class ChatRoomMenus(val activity: BaseActivity) {
    /**
     * All lateinit fields here are filled by appComponent.inject in the init block, so they can be
     * read only after construction finishes.
     */
    @Inject
    lateinit var login: Login

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var musicSearchService: MusicSearchService

    @Inject
    lateinit var debugHelper: DebugHelper

    @Inject
    lateinit var metadata: MetaData

    /**
     * Property initializers run in declaration order, so this runs before the init block. It uses
     * only the activity's own factory, not injected fields. ViewModelProviders scopes the instance
     * to the activity, so other users of the same activity get the same ChatRoomViewModel.
     */
    val viewModel = ViewModelProviders.of(activity, activity.viewModelFactory).get(ChatRoomViewModel::class.java)

    init {
        // Must run before any menu method is called, because every menu reads the injected fields.
        appComponent.inject(this)
    }

    /**
     * Evaluated on each access. The cast throws ClassCastException if the application object is
     * not a FlowerLanguageApplication.
     */
    val appComponent get() = (activity.applicationContext as FlowerLanguageApplication).appComponent

    /**
     * Casts the activity to BaseFragmentActivity and adds a new summary fragment on every call.
     */
    private fun showIncomeSummary() {
        (activity as BaseFragmentActivity).addToFragment(ChatRoomIncomeSummaryFragment())
    }

    fun showEngineeringOptions() {
        // Outside engineering mode the method returns without showing anything.
        if (!debugHelper.isEngineeringMode) { return }

        val stealthData = debugHelper.stealthLiveData
        // The index that selector reports maps straight back to a position in this array, so the
        // order of items decides which action runs.
        val options = arrayOf(
            SimpleOption("") { ToggleAction(stealthData)() },
            SimpleOption("", ::showIncomeSummary),
            SimpleOption("发送测试消息") { SendTestMessagesAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { SendFansTestMessagesAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { SendLvTestMessagesAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { chatRoomStateModel.messageController.sendTestMessages() },
            SimpleOption("") { chatRoomStateModel.messageController.sendTestMessages(5000) },
            SimpleOption("") { chatRoomStateModel.messageController.sendTestMessages(1000000) },
            SimpleOption("") { TestTop3WelcomeNotificationAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { TestTop3WelcomeNotificationsAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { TestWelcomeNotificationsAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { TestWelcomeNotifications1Action(chatRoomStateModel.messageController)() },
            SimpleOption("") { TestBroadcastAction(chatRoomStateModel.messageController)() },
            SimpleOption("") { chatRoomStateModel.messageController.sendChatMessages(10) },
            SimpleOption("") { chatRoomStateModel.messageController.sendChatMessages(1000) },
            SimpleOption("测试开箱子消息x1") { chatRoomStateModel.messageController.testBoxes(1) },
            SimpleOption("测试开箱子消息x10") { chatRoomStateModel.messageController.testBoxes(10) },
            SimpleOption("测试礼物动画单轮") { chatRoomStateModel.messageController.testGiftAnimations(1) },
            SimpleOption("测试礼物动画1k轮") { chatRoomStateModel.messageController.testGiftAnimations(1000) },
            SimpleOption("") { chatRoomStateModel.messageController.clearState() },
            SimpleOption("") { chatRoomStateModel.messageController.resetLiveData() },
            SimpleOption("清空所有座位") { ReleaseAllSeatsAction(chatRoomStateModel.seatController)() },
            SimpleOption("") { CancelAllSeatAppliesAction(chatRoomStateModel.seatController)() },
            SimpleOption("清除所有消息") { chatRoomStateModel.messageController.clearMessagesLiveData() },
            SimpleOption("") { chatRoomStateModel.refreshIfNeeded(force = true, ignoreSeat = true) },
            SimpleOption("") {
                UserBadgeDialog(activity).show()
            },
            SimpleOption("") { musicSearchService.reset() }
        )

        // getOrNull turns an index outside the array into a no-op instead of an exception.
        selector(activity, "", options.toList().map { it.title }) { _, index ->
            options.getOrNull(index)?.action?.invoke()
        }
    }

    /**
     * When the queue status is active, admins get start, pause, reset and stop items. Otherwise
     * only a start item is offered.
     */
    fun showSeatFundsMenu() {
        val options: List<SimpleOption> =
            if (chatRoomStateModel.seatController.isQueueStatusActive()) {
                listOf(
                    SimpleOption("开启麦上打赏统计") {
                        StartSeatFundsAction(chatRoomStateModel.adminController)()
                    },
                    SimpleOption("暂停麦上打赏统计") {
                        PauseSeatFundsAction(chatRoomStateModel.adminController)()
                    },
                    SimpleOption("麦上打赏统计清零") {
                        ResetSeatFundsAction(chatRoomStateModel.adminController)()
                    },
                    SimpleOption("关闭麦上打赏统计") {
                        StopSeatFundsAction(chatRoomStateModel.adminController)()
                    }
                )
            } else {
                listOf(
                    SimpleOption("开启麦上打赏统计") {
                        StartSeatFundsOption(chatRoomStateModel.adminController)()
                    }
                )
            }

        // Routing through showSimpleAdminOptionMenu means each chosen action runs only if the user
        // is still an admin at click time.
        showSimpleAdminOptionMenu(options, "麦上打赏统计管理")
    }

    fun showSelectBackgroundDialog() {
        // Non-admins get a toast instead of the dialog.
        if (chatRoomStateModel.isAdmin()) {
            activity.alert {
                // The builder object is invoked with the alert's builder as its argument, so it
                // fills in the dialog's content.
                SelectBackgroundDialogBuilder(this@ChatRoomMenus)(this)
            }.show()
        } else {
            activity.toast("只有聊天室管理员能够修改聊天室背景")
        }
    }

    /**
     * Offers every seat as a target for placing the given user. The chosen seat, the seat
     * controller, these menus and the user are passed to ShowNormalSeatSelectionMenuAction.
     */
    private fun showNormalSeatSelectionMenu(info: ChatRoomUserInfo) {
        val images = chatRoomStateModel.seatController
        // Sorts ascending by seat idx. For example, seats with idx 3, 1, 2 are listed as 1, 2, 3.
        val seats = images.getSeatsMap2().values.sortedWith(SeatIndexComparator())
        val options = seats.map { seat ->
            SimpleOption("${seat.seatName}: ${seat.userName}")  {
                ShowNormalSeatSelectionMenuAction(seat, images, this, info)()
            }.toDialogOption()
        }

        // The mapped options are spread into a new MutableList before being handed to the dialog.
        mutableListOf(*options.toTypedArray()).let { items ->
            BaseOptionDialog(
                activity,
                items,
                "${info.nickName}上什么位置？",
                true
            ).show()
        }
    }

    fun showUserContextMenu(userInfo: ChatRoomUserInfo) {
        // Returns early so no dialog is built for a destroyed activity.
        if (activity !is Activity || activity.isDestroyed) {
            return
        }

        // The user themself, or any non-admin viewer, goes straight to the profile with no menu.
        if (login.isCurrentUser(userInfo.userId) || !chatRoomStateModel.isAdmin()) {
            (activity as ChatRoomActivity).showUserInfo(userInfo)
            return
        }

        // Admins always start with two items: view profile and open the chat panel.
        val options = mutableListOf(
            DialogOption("", Unit, {
                (activity as ChatRoomActivity).showUserInfo(userInfo)
            }),
            DialogOption("", Unit, SendOpenChatPanelOption(userInfo))
        )

        if (chatRoomStateModel.isAdmin()) {
            // Radio rooms get no invite-to-seat item. The authorize item below is added regardless
            // of room category.
            if (!chatRoomStateModel.roomCategory.isRadio) {
                options.add(
                    SimpleOption("") {
                        inviteToSeat(userInfo)
                    }.toDialogOption()
                )
            }
            options.add(
                DialogOption("", Unit, {
                    showAuthorizeMenu(userInfo)
                })
            )
        }

        val title = "${userInfo.nickName}"

        // The destroyed state is checked again right before showing the dialog.
        if (activity is Activity && !activity.isDestroyed) {
            BaseOptionDialog(activity, options, title, true).show()
        }
    }

    /**
     * Admin only. A user already on a seat gets a toast; anyone else goes to the seat selection
     * menu.
     */
    fun inviteToSeat(userInfo: ChatRoomUserInfo) {
        if (!chatRoomStateModel.isAdmin()) return

        if (chatRoomStateModel.seatController.isUserOnSeat(userInfo.userId)) {
            activity.toast("${userInfo.nickName}已经在麦上了")
            return
        }

        showNormalSeatSelectionMenu(userInfo)
    }

    // Runs the action only when the current user administers the room.
    private fun adminOperation(action: () -> Unit) {
        if (!chatRoomStateModel.isAdmin()) return

        action()
    }

    /**
     * Every caller in this class shows its dialog with the final flag set to true.
     */
    fun <T> showOptionDialog(options: List<DialogOption<T>>, title: CharSequence) {
        BaseOptionDialog(activity, options, title, true).show()
    }

    private fun showUserInfo(seatIdx: SeatIdx) {
        (activity as ChatRoomActivity).showSeatUserInfo(seatIdx)
    }

    /**
     * Durations come from Constants.DurationOptions. Values under 60 are labelled with a seconds
     * suffix; larger values are divided by 60. For example, 30 gives "30秒" and 180 gives "3". The
     * chosen Int and the captured seatIdx go to startSeatCountDown.
     */
    fun showSeatTimerMenu(seatIdx: SeatIdx) {
        val durationOptions = Constants.DurationOptions.instance.durationOptions.map {
            val title = if (it < 1 * 60) {
                "${it}秒"
            } else {
                "${it / 1 / 60}"
            }
            val action: (Int) -> Unit = { duration ->
                chatRoomStateModel.adminController.startSeatCountDown(duration, seatIdx)
            }
            DialogOption(title, it, action)
        }

        showOptionDialog(durationOptions, "")
    }

    fun showSeatContextMenu(seat: Seat) {
        // Only occupied seats have a context menu; other states do nothing.
        if (seat.state != SeatState.OCCUPIED) {
            return
        }

        val userInfo = seat.userInfo
        val isOccupiedBySelf = login.isCurrentUser(userInfo.userId)
        val isAdmin = chatRoomStateModel.isAdmin()
        val seatIdx = seat.idx

        // A non-admin tapping someone else's seat sees only that seat's user info.
        if (!isOccupiedBySelf && !isAdmin) {
            showUserInfo(seatIdx)
            return
        }

        // Viewing user info is always the first item.
        val options = mutableListOf(

            DialogOption("", seatIdx, ::showUserInfo)
        )
        // Selecting the user and opening a chat panel are offered only for other people's seats.
        if (!isOccupiedBySelf) {
            options += DialogOption("", seatIdx, { viewModel.selectUser(userInfo) })
            options += DialogOption("", seatIdx, OpenChatPanelAction(userInfo))
        }

        if (isAdmin || isOccupiedBySelf) {
            // Releasing the seat is offered to admins and to the seat's own occupant.
            options += DialogOption("", seat.idx, ReleaseSeatAction(chatRoomStateModel.seatController))
        }

        if (isAdmin) {
            // Disabled mics get an enable item, open or muted mics get a disable item, and any
            // other mic state adds nothing.
            when (seat.micState) {
                MicState.DISABLED -> DialogOption("", seat.idx, EnableMicAction(chatRoomStateModel.seatController))
                MicState.OPEN, MicState.MUTED -> DialogOption("", seat.idx, DisableMicAction(chatRoomStateModel.seatController))
                else -> null
            }?.let {
                options += it
            }

            options += DialogOption("", seat.idx, ::showSeatTimerMenu)

            // Resetting the seat's funds appears only while the queue status is active. The
            // DialogOption passes the seat idx to the lambda as it.
            if (chatRoomStateModel.seatController.isQueueStatusActive()) {
                options += DialogOption("", seat.idx, {
                    chatRoomStateModel.adminController.resetSeatFunds(it)
                })
            }

            // Admins get the permission menu only for other users, never for themselves.
            if (!isOccupiedBySelf) {
                options += DialogOption("", seatIdx, {
                    showAuthorizeMenu(userInfo)
                })
            }
        }

        // The title uses a fixed prompt for the current user and the nickname for anyone else.
        showOptionDialog(options, if (login.isCurrentUser(userInfo.userId)) "要对自己做什么？" else "${userInfo.nickName}")
    }

    fun showAuthorizeMenu(userInfo: ChatRoomUserInfo) {
        // A fresh list is created on each call and filled by AuthorizeResultHandler once the
        // member type arrives.
        val options = mutableListOf<DialogOption<ChatRoomUserInfo>>()

        // The suspend lookup runs first, and its Either result is then passed to the handler.
        fetchAndUseSuspend(chatRoomStateModel, {
                fetchMemberType(chatRoomStateModel, userInfo)
            }, {
                AuthorizeResultHandler(chatRoomStateModel, this, userInfo, options)(it)
            }
        )
    }

    /**
     * Each SimpleOption becomes a DialogOption whose value is the option's action and whose
     * callback is adminOperation. A click therefore hands the action to adminOperation, which runs
     * it only for admins.
     */
    fun showSimpleAdminOptionMenu(options: List<SimpleOption>, title: String) {
        showOptionDialog(
            options = options.map { option ->
                val key = option.title
                val p = option.action
                DialogOption(key, p, ::adminOperation)
            },
            title = title
        )
    }

    private class SeatIndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Casts both arguments to Seat and orders them ascending by idx.
            return compareValues((o1 as Seat).idx, (o2 as Seat).idx)
        }
    }

    private suspend fun fetchMemberType(model: ChatRoomStateModel,  userInfo: ChatRoomUserInfo): Either<Failure, ChatRoomMemberType> {
        // Queries the member type for this user in the room identified by externalRoomId2.
        return model.manageApi.getChatRoomMemberType(model.externalRoomId2, userInfo.userId)
    }

    // Builds the permission options for the user's current member type and shows them.
    private class AuthorizeResultHandler(val model: ChatRoomStateModel, val menus: ChatRoomMenus, val userInfo: ChatRoomUserInfo, val options: MutableList<DialogOption<ChatRoomUserInfo>>) : (Either<Failure, ChatRoomMemberType>) -> Unit {
        override fun invoke(it: Either<Failure, ChatRoomMemberType>) {
            // A failed lookup shows a short message instead of the dialog.
            var handled = false
            // ifRight runs the block only for a Right result. Setting handled records that it ran,
            // so the toast below appears only for a Left.
            it.ifRight {
                handled = true
                // The fetched type is written back into the shared userInfo, so later reads see
                // the server's value.
                if (it != userInfo.memberType) {
                    userInfo.memberType = it
                }

                // Visitors can be promoted by the owner and blocked by any admin after
                // confirmation. Admins can be demoted only by the owner. Blocked users can be
                // unblocked. When no branch adds an item, the dialog is shown with an empty list.
                when (userInfo.memberType) {
                    ChatRoomMemberType.Visitor -> {
                        if (model.isOwner()) {
                            options.add(DialogOption("设为管理员", userInfo, model.adminController::authorizeAdmin))
                        }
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
            if (!handled) {
                menus.activity.toast("获取用户权限失败")
            }
        }
    }

    /**
     * Reads options[i] directly, so i must lie within the list's bounds.
     */
    internal class EngineeringOptionClickListener(private val options: List<SimpleOption>) : (DialogInterface, Int) -> Unit {
        override fun invoke(dialogInterface: DialogInterface, i: Int) {
            options[i].action.invoke()
        }
    }

    /**
     * Flips the Boolean held by the LiveData through the toggle extension.
     */
    internal class ToggleAction(val data: MutableLiveData<Boolean>) : () -> Unit {
        override fun invoke() {
            data.toggle()
        }
    }

    /**
     * Each class below wraps a single controller call as a no-argument function, so it can be used
     * where a () -> Unit action is expected.
     */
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

    /**
     * Wraps the seat controller's release of all seats.
     */
    private class ReleaseAllSeatsAction(val controller: ChatRoomSeatController) : () -> Unit {
        override fun invoke() {
            controller.releaseAllSeats()
        }
    }

    /**
     * Wraps the seat controller's cancellation of all pending seat applications.
     */
    private class CancelAllSeatAppliesAction(val controller: ChatRoomSeatController) : () -> Unit {
        override fun invoke() {
            controller.cancelAllSeatApplies()
        }
    }
}
