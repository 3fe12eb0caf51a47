/*
 * Shows a chat room that is already joined: four injected delegates and this fragment's own
 * observers all read and drive one shared ChatRoomStateModel, and the message list mirrors that
 * model's live messages. onAttach injects every dependency before onViewCreated wires the views,
 * observers, close receiver and coroutines. onDestroyView undoes that setup by unregistering the
 * receiver and cancelling the fragment's MainScope. Dialogs reach the screen through the
 * companion's one queued channel of UI-control requests. The managers' menu is rebuilt from the
 * room's current state each time it opens.
 */
package com.dalvabex.pt1.features.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.base.platform.MetaCache
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.platform.dialog.InputDialog
import com.dalvabex.pt1.base.platform.dialog.SimpleOption
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.MicState
import com.dalvabex.pt1.features.banner.BannerHelper
import com.dalvabex.pt1.features.chatroom.delegate.RoomAssistMenuDelegate
import com.dalvabex.pt1.features.chatroom.delegate.RoomBottomMenuDelegate
import com.dalvabex.pt1.features.chatroom.delegate.RoomInfoDelegate
import com.dalvabex.pt1.features.chatroom.delegate.RoomSeatDelegate
import com.dalvabex.pt1.features.chatroom.donate.EditMessageFragment
import com.dalvabex.pt1.features.chatroom.donate.ShareDialog
import com.dalvabex.pt1.features.chatroom.members.ChatRoomMembersFragment
import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageAdapter
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService
import com.dalvabex.pt1.features.chatroom.message.ChatRoomOnlineStatus
import com.dalvabex.pt1.features.chatroom.message.RoomMessage2
import com.dalvabex.pt1.features.chatroom.music.ChatRoomMusicSearchFragment
import com.dalvabex.pt1.features.chatroom.sticker.ChatRoomStickerDialog
import com.dalvabex.pt1.features.chatroom.sticker.StickerClickListener
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel
import com.dalvabex.pt1.features.notification.NotificationHelper
import com.dalvabex.pt1.support.agora.RtcVoiceEngine
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The in-room screen that ChatRoomActivity hosts. The room is joined before the screen opens
 * (Navigator.joinChatRoom); this screen shows it through its delegates (room info, seats, assist
 * menu, bottom menu) and the message list, and closes on RECEIVER_ACTION_CLOSE_UI.
 */
class ChatRoomFragment : BaseFragment(), CoroutineScope by MainScope() {

    /**
     * Holds the state that every delegate, observer and menu action here reads and changes; it is
     * set in onAttach, so nothing may read it earlier.
     */
    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    @Inject
    lateinit var conversationViewModel: ConversationViewModel

    @Inject
    lateinit var bannerHelper: BannerHelper

    @Inject
    lateinit var messageAPI: ChatRoomMessageService

    /**
     * Holds the messages shown in messageList; the messages observer replaces its collection
     * wholesale on every change.
     */
    @Inject
    lateinit var messageListAdapter: ChatRoomMessageAdapter

    @Inject
    lateinit var beesAPI: BeesAPI

    /**
     * Used by the broadcast banner's look-on action to join another room from this screen.
     */
    @Inject
    lateinit var navigator: Navigator

    /**
     * Supplies the current user's id that the share dialog receives.
     */
    @Inject
    lateinit var login: Login

    @Inject
    lateinit var userTagDisplayHelper: UserSpanBuilder

    @Inject
    lateinit var metadata: MetaData

    @Inject
    lateinit var rtcVoiceEngine: RtcVoiceEngine

    @Inject
    lateinit var metaCache: MetaCache

    /**
     * Runs the cover picker and must also get the activity result, which onActivityResult passes
     * on to it.
     */
    @Inject
    lateinit var mediaHelper: MediaHelper

    @Inject
    lateinit var notificationHelper: NotificationHelper

    /**
     * Decides whether the managers' menu gets the engineering entry.
     */
    @Inject
    lateinit var debugHelper: DebugHelper

    /**
     * The four delegates each get the root view, this fragment and the same state model in
     * onViewCreated.
     */
    @Inject
    lateinit var roomInfoIDelegate: RoomInfoDelegate

    @Inject
    lateinit var roomSeatDelegate: RoomSeatDelegate

    @Inject
    lateinit var roomAssistMenuDelegate: RoomAssistMenuDelegate

    @Inject
    lateinit var roomBottomMenuDelegate: RoomBottomMenuDelegate

    /**
     * Built by hand in onViewCreated and then injected separately, so it does not exist before the
     * view does.
     */
    lateinit var chatRoomMenus: ChatRoomMenus

    /**
     * Built anew for each view, from this fragment's context and the room's personalProperty.
     */
    lateinit var chargeController: ChargeController

    // While the user drags the message list it does not scroll to new messages.
    var draggingJob: Job? = null
    /**
     * Read by the messages observer: while it is true, new messages do not move the list to its
     * end.
     */
    var draggingMessage = false

    /**
     * Holds a job for the supervisor message; this fragment only declares it and never starts or
     * cancels it.
     */
    var supervisorTimerJob: Job? = null

    /**
     * Finishes the host activity for any broadcast that reaches it; the filter set in
     * onViewCreated lets only RECEIVER_ACTION_CLOSE_UI through. If the fragment is detached,
     * activity is null and nothing happens.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            activity?.finish()
        }
    }

    /**
     * The views looked up by id in onViewCreated and attachRoomEntries come from this layout.
     */
    override fun layoutId() = R.layout.fragment_chat_room

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach, so every @Inject field is set before onViewCreated uses it.
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ChatRoomMenus is not created by the component, so it is injected right after
        // construction.
        chatRoomMenus = ChatRoomMenus(baseActivity).also { getAppComponent().inject(it) }
        // requireContext is valid here because the fragment is attached by the time its view
        // exists.
        chargeController = ChargeController(requireContext(), chatRoomStateModel.personalProperty)

        roomInfoIDelegate.attach(view, this, chatRoomStateModel)
        roomSeatDelegate.attach(view, this, chatRoomStateModel)
        roomAssistMenuDelegate.attach(view, this, chatRoomStateModel)
        roomBottomMenuDelegate.attach(view, this, chatRoomStateModel)

        // The !! makes a layout without messageList throw here.
        val messageList = view.findViewById<RecyclerView>(R.id.messageList)!!
        messageList.layoutManager = LinearLayoutManager(requireContext())
        messageList.adapter = messageListAdapter
        // A tap on a user's message opens the menu of its sender (the user's card, or the managers' user menu).
        messageListAdapter.setItemClickListener { (it as? RoomMessage2)?.let { message -> chatRoomMenus.showUserContextMenu(message.info) } }
        // A user chosen for a gift (the user card's 赠送, the seat menu's gift row) opens the gift panel with that user.
        observe(chatRoomMenus.viewModel.funds) { if (it?.open == true) roomBottomMenuDelegate.openGiftPanel() }
        // The scroll listener is given this fragment.
        messageList.addOnScrollListener(MessageListScrollListener(this))
        // Each change copies the list into the adapter; a null list shows as empty. Unless the
        // user is dragging, the list then jumps to the last item: with 5 messages it scrolls to
        // position 4. The item count check keeps an empty list from scrolling to -1.
        observe(chatRoomStateModel.messageController.getMessagesLiveData()) { messages ->
            messageListAdapter.collection = messages?.toList() ?: emptyList()
            if (!draggingMessage && messageListAdapter.itemCount > 0) {
                messageList.scrollToPosition(messageListAdapter.itemCount - 1)
            }
        }
        // Each non-null supervisor message launches a coroutine on this fragment's MainScope. The
        // coroutine passes its own scope and the message to updateSupervisorMessage, and
        // onDestroyView cancels it together with the view.
        observe(chatRoomStateModel.messageController.getSuperVisorLiveData()) { message ->
            message?.also { launch { updateSupervisorMessage(this, it) } }
        }
        // Failures from the state model go to StateModelFailureHandler, which gets the model, this
        // fragment and the root view.
        observe(chatRoomStateModel.failure, StateModelFailureHandler(chatRoomStateModel, this, view))
        // A sticker shows on its sender's seat; the room's global broadcasts and its gift and entry
        // animations play over the screen.
        observe(chatRoomStateModel.messageController.getTopMessageLiveData()) { sticker ->
            sticker?.also { roomSeatDelegate.getSeatView(chatRoomStateModel.seatController.getSeatIdxOfUser(it.info.userId))?.showSticker(it) }
        }
        // The broadcast banner is bound to its container, and looking on at a broadcast joins that
        // broadcast's room. The animation controller starts drawing into the animation container.
        with(chatRoomStateModel.messageController) {
            getBroadcastController().bindView(view.findViewById(R.id.broadcastContainerView))
            getBroadcastController().lookOnListener = { roomId -> navigator.joinChatRoom(requireActivity(), roomId) }
            getAnimationController().start(view.findViewById(R.id.animationContainer))
        }
        // Put out of the room (it was closed, or the user was blocked): leave it.
        observe(chatRoomStateModel.onlineStatusLiveData) { status ->
            if (status == ChatRoomOnlineStatus.Kickout) {
                // Only Kickout is acted on. It shows its description, then leaves the room through
                // Navigator, and every other status is ignored.
                Toast.makeText(requireContext(), status.description, Toast.LENGTH_SHORT).show()
                Navigator.leaveChatRoom(requireContext())
            }
        }
        // Only fans radio rooms report the live event, and they report it each time the view is
        // created.
        if (chatRoomStateModel.roomDetails.isFansRadio) chatRoomStateModel.reportLiveEvent()
        attachRoomEntries(view)

        val closeFilter = IntentFilter(RECEIVER_ACTION_CLOSE_UI)
        // The flag-taking overload and RECEIVER_NOT_EXPORTED exist from API 33; the flag keeps
        // other apps' broadcasts out. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(closeReceiver, closeFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(closeReceiver, closeFilter)
        }
        // Runs on the fragment's MainScope, so it stops when onDestroyView calls cancel().
        launch { listenForControl(this@ChatRoomFragment) }
    }

    /**
     * The room's own entries: the bottom bar (input bar, private chat, stickers, own mic, gifts, share),
     * the managers' menu, the host's music, the announcement and the member list (the guest count).
     */
    private fun attachRoomEntries(view: View) {
        // The cast throws if the host activity is not a BaseFragmentActivity, which the chat,
        // music and member entries need to add their fragments.
        val container = baseActivity as BaseFragmentActivity
        view.findViewById<View>(R.id.chatButton).setOnClickListener {
            // The message editor gets a callback that sends the entered text to the room.
            container.addToFragment(EditMessageFragment.newInstance { chatRoomStateModel.messageController.sendTextMessage(it) })
        }
        // null opens the chat panel without a chosen user.
        view.findViewById<View>(R.id.messageButton).setOnClickListener { roomBottomMenuDelegate.openChatPanel(null) }
        view.findViewById<View>(R.id.stickerButton).setOnClickListener {
            // A new sticker dialog is built for each tap, and the sticker picked in it is sent to
            // the room.
            ChatRoomStickerDialog().apply {
                setListener(StickerClickListener { chatRoomStateModel.messageController.sendSticker(it) })
            }.show(childFragmentManager, "ChatRoomStickerDialog")
        }
        val micButton = view.findViewById<ImageView>(R.id.micButton)
        // The button shows only while the user's own mic is OPEN or MUTED, and it is selected only
        // when OPEN. For example, MUTED shows it unselected, and any other state hides it.
        observe(chatRoomStateModel.seatController.micStateLive) { state ->
            if (state == MicState.OPEN || state == MicState.MUTED) micButton.setVisible() else micButton.setGone()
            micButton.isSelected = state == MicState.OPEN
        }
        // My place in the seat queue, kept while the screen is on: a seat tap opens the queue dialog with it (seatQueueMyPosition).
        observe(chatRoomStateModel.seatController.queuePositionLive) {}
        micButton.setOnClickListener {
            // The tap reads the controller's current state: OPEN mutes, and any other state
            // unmutes.
            with(chatRoomStateModel.seatController) { if (getMicState() == MicState.OPEN) muteMyMic() else unmuteMyMic() }
        }
        view.findViewById<View>(R.id.giftButton).setOnClickListener { roomBottomMenuDelegate.openGiftPanel() }
        view.findViewById<View>(R.id.more).setOnClickListener {
            // The share dialog gets the current user's id and the room details.
            ShareDialog(login.userId, chatRoomStateModel.roomDetails).show(childFragmentManager, "ShareDialog")
        }
        val adminMenu = view.findViewById<ImageView>(R.id.settingMore)
        // The admin menu and the announcement entry both use debounced listeners with the same
        // value, 500, and this fragment.
        adminMenu.setOnClickListener(DebouncedAdminMenuClickListener(adminMenu, 500, this))
        val music = view.findViewById<View>(R.id.musicPlayBarView)
        music.setOnClickListener { container.addToFragment(ChatRoomMusicSearchFragment()) }
        // Recomputed on every user info change: the managers' menu shows for admins and the music
        // bar only for the owner.
        observe(chatRoomStateModel.userInfoLiveData) {
            if (chatRoomStateModel.isAdmin()) adminMenu.setVisible() else adminMenu.setGone()
            if (chatRoomStateModel.isOwner()) music.setVisible() else music.setGone()
        }
        val announcement = view.findViewById<View>(R.id.announcementEntry)
        announcement.setOnClickListener(DebouncedAnnouncementClickListener(announcement, 500, this))
        // Tapping the guest count opens the member list in the host activity.
        view.findViewById<View>(R.id.guestNum).setOnClickListener { container.addToFragment(ChatRoomMembersFragment()) }
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so each view leaves no receiver behind.
        requireContext().unregisterReceiver(closeReceiver)
        // Cancels every coroutine launched on this fragment's scope, including the control
        // listener and any supervisor updates.
        cancel()
        super.onDestroyView()
    }

    /**
     * Back closes the screen (BaseFragmentActivity finishes it after asking the fragment): the room
     * stays on in the floating window. The top bar's back offers leaving (showLeaveRoomDialog).
     */
    override fun onBackPressed(): Boolean {
        // Returning false leaves the back press unconsumed.
        Navigator.startFloatService(requireActivity())
        return false
    }

    /**
     * Leave the room, or keep it on in the floating window and close the screen.
     */
    fun showLeaveRoomDialog() {
        // Minimising starts the floating window and then finishes the activity, while the other
        // option leaves the room through Navigator.
        chatRoomMenus.showOptionDialog(listOf(
                SimpleOption("最小化") {
                    Navigator.startFloatService(requireActivity())
                    activity?.finish()
                }.toDialogOption(),
                SimpleOption("退出聊天室") { Navigator.leaveChatRoom(requireContext()) }.toDialogOption()
        ), "离开聊天室")
    }

    fun showAnnouncementDialog() {
        val announcement = chatRoomStateModel.announcementLiveData.value
        // A null or blank announcement shows 暂无公告; the dialog's confirm does nothing.
        ConfirmDialog(requireContext(), "公告", if (announcement.isNullOrBlank()) "暂无公告" else announcement) {}.show()
    }

    /**
     * The managers' menu of the room.
     */
    fun showAdminMenu() {
        // The list is built on every call, so the public screen entry shows the opposite of the
        // current mute-all state.
        val controller = chatRoomStateModel.adminController
        val options = mutableListOf(
                SimpleOption("更换背景", SelectBackgroundAction(chatRoomMenus)),
                SimpleOption("更换封面") {
                    mediaHelper.choose(requireActivity(), MediaPickerConfig.ImageConfig(requireContext(), pickerListener = object : PickerFinishListener {
                        override fun pickerFinish(files: ArrayList<File>) {
                            // Only the first picked file is uploaded, as a file Uri; an empty pick
                            // does nothing.
                            files.firstOrNull()?.let { controller.uploadRoomCover(Uri.fromFile(it)) }
                        }
                    }))
                },
                if (chatRoomStateModel.messageController.isMuteAll()) SimpleOption("开放公屏", DeMuteAllAction(controller))
                else SimpleOption("关闭公屏", MuteAllAction(controller)),
                SimpleOption("麦上打赏", SeatFundsMenuAction(chatRoomMenus)),
                SimpleOption("修改标题") {
                    // The title dialog starts with the current title.
                    InputDialog(requireContext(), "修改标题", chatRoomStateModel.roomDetails.title) { controller.setTitle(it) }.show()
                },
                SimpleOption("修改公告") {
                    InputDialog(requireContext(), "修改公告", chatRoomStateModel.announcementLiveData.value.orEmpty()) { controller.setAnnouncement(it) }.show()
                },
                SimpleOption("开始倒计时") {
                    // Minutes are turned into seconds: "5" starts a 300-second countdown. Input
                    // that is not a whole number is ignored.
                    InputDialog(requireContext(), "倒计时（分钟）") { minutes -> minutes.toIntOrNull()?.let { controller.startRoomCountDown(it * 60) } }.show()
                },
                SimpleOption("取消倒计时") { controller.stopRoomCountDown() },
                SimpleOption("解锁房间") { controller.unlockRoom() }
        )
        // The owner also gets lock and close, appended after the shared options. Locking asks for
        // a password, and closing asks for a confirmation first.
        if (chatRoomStateModel.isOwner()) {
            options.add(SimpleOption("锁定房间") {
                InputDialog(requireContext(), "房间密码", isPassword = true) { controller.lockRoom(it) }.show()
            })
            options.add(SimpleOption("关闭房间") { ConfirmDialog(requireContext(), "关闭房间", "确定关闭房间吗？") { controller.closeRoom() }.show() })
        }
        // The engineering entry goes last, and only in engineering mode.
        if (debugHelper.isEngineeringMode) options.add(SimpleOption("工程选项", AdminEngineeringOptionsAction(chatRoomMenus)))
        chatRoomMenus.showSimpleAdminOptionMenu(options, "房间管理")
    }

    /** The cover's picker answers here (the room screen hands every result to its fragments). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's result is passed to mediaHelper, which runs the cover picker's listener.
        mediaHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The kinds of request that travel on the companion's channel.
     */
    enum class ChatRoomUIControl { OpenChatPanel, OpenGiftPanel, OpenUserInfoPanel }

    companion object {
        /**
         * Also the filter action of closeReceiver.
         */
        const val RECEIVER_ACTION_CLOSE_UI = "ChatRoomFragment.RECEIVER_ACTION_CLOSE_UI"

        /**
         * One channel serves every instance of this fragment. UNLIMITED means send never waits, so
         * requests queue until something receives them.
         */
        private val uiControl = Channel<Pair<ChatRoomUIControl, ChatRoomUserInfo?>>(Channel.UNLIMITED)

        /**
         * Requests to the room screen from its dialogs (open the chat or gift panel).
         */
        fun uiControlChannel() = uiControl

        suspend fun sendOpenChatPanel(userInfo: ChatRoomUserInfo?) {
            // Sends the chat panel request with the chosen user, or null for none; with the
            // unlimited buffer this does not suspend.
            uiControl.send(ChatRoomUIControl.OpenChatPanel to userInfo)
        }
    }
}
