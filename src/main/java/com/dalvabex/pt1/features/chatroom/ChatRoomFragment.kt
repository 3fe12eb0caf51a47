package com.dalvabex.pt1.features.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.MetaCache
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.platform.dialog.SimpleOption
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.banner.BannerHelper
import com.dalvabex.pt1.features.chatroom.delegate.RoomAssistMenuDelegate
import com.dalvabex.pt1.features.chatroom.delegate.RoomBottomMenuDelegate
import com.dalvabex.pt1.features.chatroom.delegate.RoomInfoDelegate
import com.dalvabex.pt1.features.chatroom.delegate.RoomSeatDelegate
import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageAdapter
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService
import com.dalvabex.pt1.features.chatroom.message.ChatRoomOnlineStatus
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel
import com.dalvabex.pt1.features.notification.NotificationHelper
import com.dalvabex.pt1.support.agora.RtcVoiceEngine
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

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    @Inject
    lateinit var conversationViewModel: ConversationViewModel

    @Inject
    lateinit var bannerHelper: BannerHelper

    @Inject
    lateinit var messageAPI: ChatRoomMessageService

    @Inject
    lateinit var messageListAdapter: ChatRoomMessageAdapter

    @Inject
    lateinit var beesAPI: BeesAPI

    @Inject
    lateinit var navigator: Navigator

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

    @Inject
    lateinit var mediaHelper: MediaHelper

    @Inject
    lateinit var notificationHelper: NotificationHelper

    @Inject
    lateinit var debugHelper: DebugHelper

    @Inject
    lateinit var roomInfoIDelegate: RoomInfoDelegate

    @Inject
    lateinit var roomSeatDelegate: RoomSeatDelegate

    @Inject
    lateinit var roomAssistMenuDelegate: RoomAssistMenuDelegate

    @Inject
    lateinit var roomBottomMenuDelegate: RoomBottomMenuDelegate

    lateinit var chatRoomMenus: ChatRoomMenus

    lateinit var chargeController: ChargeController

    // While the user drags the message list it does not scroll to new messages.
    var draggingJob: Job? = null
    var draggingMessage = false

    var supervisorTimerJob: Job? = null

    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            activity?.finish()
        }
    }

    override fun layoutId() = R.layout.fragment_chat_room

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatRoomMenus = ChatRoomMenus(baseActivity).also { getAppComponent().inject(it) }
        chargeController = ChargeController(requireContext(), chatRoomStateModel.personalProperty)

        roomInfoIDelegate.attach(view, this, chatRoomStateModel)
        roomSeatDelegate.attach(view, this, chatRoomStateModel)
        roomAssistMenuDelegate.attach(view, this, chatRoomStateModel)
        roomBottomMenuDelegate.attach(view, this, chatRoomStateModel)

        val messageList = view.findViewById<RecyclerView>(R.id.messageList)!!
        messageList.layoutManager = LinearLayoutManager(requireContext())
        messageList.adapter = messageListAdapter
        messageList.addOnScrollListener(MessageListScrollListener(this))
        observe(chatRoomStateModel.messageController.getMessagesLiveData()) { messages ->
            messageListAdapter.collection = messages?.toList() ?: emptyList()
            if (!draggingMessage && messageListAdapter.itemCount > 0) {
                messageList.scrollToPosition(messageListAdapter.itemCount - 1)
            }
        }
        observe(chatRoomStateModel.messageController.getSuperVisorLiveData()) { message ->
            message?.also { launch { updateSupervisorMessage(this, it) } }
        }
        observe(chatRoomStateModel.failure, StateModelFailureHandler(chatRoomStateModel, this, view))
        // A sticker shows on its sender's seat; the room's global broadcasts and its gift and entry
        // animations play over the screen.
        observe(chatRoomStateModel.messageController.getTopMessageLiveData()) { sticker ->
            sticker?.also { roomSeatDelegate.getSeatView(chatRoomStateModel.seatController.getSeatIdxOfUser(it.info.userId))?.showSticker(it) }
        }
        with(chatRoomStateModel.messageController) {
            getBroadcastController().bindView(view.findViewById(R.id.broadcastContainerView))
            getBroadcastController().lookOnListener = { roomId -> navigator.joinChatRoom(requireActivity(), roomId) }
            getAnimationController().start(view.findViewById(R.id.animationContainer))
        }
        // Put out of the room (it was closed, or the user was blocked): leave it.
        observe(chatRoomStateModel.onlineStatusLiveData) { status ->
            if (status == ChatRoomOnlineStatus.Kickout) {
                Toast.makeText(requireContext(), status.description, Toast.LENGTH_SHORT).show()
                Navigator.leaveChatRoom(requireContext())
            }
        }
        if (chatRoomStateModel.roomDetails.isFansRadio) chatRoomStateModel.reportLiveEvent()

        requireContext().registerReceiver(closeReceiver, IntentFilter(RECEIVER_ACTION_CLOSE_UI))
        launch { listenForControl(this@ChatRoomFragment) }
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(closeReceiver)
        cancel()
        super.onDestroyView()
    }

    /**
     * Back closes the screen (BaseFragmentActivity finishes it after asking the fragment): the room
     * stays on in the floating window. The top bar's back offers leaving (showLeaveRoomDialog).
     */
    override fun onBackPressed(): Boolean {
        Navigator.startFloatService(requireActivity())
        return false
    }

    /**
     * Leave the room, or keep it on in the floating window and close the screen.
     */
    fun showLeaveRoomDialog() {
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
        ConfirmDialog(requireContext(), "公告", if (announcement.isNullOrBlank()) "暂无公告" else announcement) {}.show()
    }

    /**
     * The managers' menu of the room.
     */
    fun showAdminMenu() {
        val controller = chatRoomStateModel.adminController
        val options = mutableListOf(
                SimpleOption("更换背景", SelectBackgroundAction(chatRoomMenus)),
                if (chatRoomStateModel.messageController.isMuteAll()) SimpleOption("开放公屏", DeMuteAllAction(controller))
                else SimpleOption("关闭公屏", MuteAllAction(controller)),
                SimpleOption("麦上打赏", SeatFundsMenuAction(chatRoomMenus))
        )
        if (debugHelper.isEngineeringMode) options.add(SimpleOption("工程选项", AdminEngineeringOptionsAction(chatRoomMenus)))
        chatRoomMenus.showSimpleAdminOptionMenu(options, "房间管理")
    }

    enum class ChatRoomUIControl { OpenChatPanel, OpenGiftPanel, OpenUserInfoPanel }

    companion object {
        const val RECEIVER_ACTION_CLOSE_UI = "ChatRoomFragment.RECEIVER_ACTION_CLOSE_UI"

        private val uiControl = Channel<Pair<ChatRoomUIControl, ChatRoomUserInfo?>>(Channel.UNLIMITED)

        /**
         * Requests to the room screen from its dialogs (open the chat or gift panel).
         */
        fun uiControlChannel() = uiControl

        suspend fun sendOpenChatPanel(userInfo: ChatRoomUserInfo?) {
            uiControl.send(ChatRoomUIControl.OpenChatPanel to userInfo)
        }
    }
}
