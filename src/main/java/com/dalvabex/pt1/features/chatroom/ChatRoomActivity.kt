/*
 * Shows a chat room in an activity that holds one fragment, chosen by the room ID passed in the
 * "ChatRoomId" intent extra. onCreate injects dependencies before calling super and then reads the
 * ID. onNewIntent compares the incoming ID with the current one and either keeps the room on
 * screen or closes the current fragment and adds a fresh one. Ranking-list state is built from the
 * injected room model on first request, with categories picked by room type. User info dialogs can
 * be opened from a seat index or from a user object.
 */
package com.dalvabex.pt1.features.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.widgets.ChatRoomUserInfoDialogV2
import com.dalvabex.pt1.features.rankinglist2.RankingListsState
import com.dalvabex.pt1.features.rankinglist2.RankingListsStateSource
import com.dalvabex.pt1.util.AppLog
import org.jetbrains.anko.intentFor
import javax.inject.Inject

class ChatRoomActivity : BaseFragmentActivity(), RankingListsStateSource {

    /**
     * Internal vals & vars
     */

    private val logTag = "Log.TAG_ChatRoomActivity"

    /**
     * Injected instances
     */

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    private lateinit var chatRoomId: String

    @Inject
    lateinit var navigator: Navigator

    /**
     * Built once, on the first getRankingListsState call, so chatRoomStateModel must already be
     * injected and hold room details by then. A room change through onNewIntent does not rebuild
     * it. Fans radio takes priority over seat radio when both flags are set.
     */
    private val rankingListsStateLazy = lazy {
        RankingListsState(
                if (chatRoomStateModel.roomDetails.isFansRadio) fansRadioRankingCategories
                else if (chatRoomStateModel.roomDetails.isSeatRadio) astroSeatRankingCategories
                else defaultRankingCategories,
                allPeriodLengths,
                chatRoomStateModel.roomId)
    }

    override fun getRankingListsState(): RankingListsState = rankingListsStateLazy.value

    /**
     * BaseFragmentActivity's implementations
     */

    override fun fragment(): BaseFragment = ChatRoomFragment()

    /**
     * Override functions
     */

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection comes before super.onCreate so the injected fields are set before any
        // base-class setup runs.
        appComponent.inject(this)

        super.onCreate(savedInstanceState)
        Navigator.hideSystemUI(this)

        // Retrieves chat-room-ID
        chatRoomId = intent.getStringExtra("ChatRoomId")!!

    }

    override fun onNewIntent(intent: Intent?) {

        super.onNewIntent(intent)
        AppLog.logInfo(logTag, "onNewIntent: ${intent?.getStringExtra("ChatRoomId")}")
        // The incoming ID is logged before this null check, and a null intent leaves chatRoomId
        // unchanged.
        intent ?: return

        val lastInChatRoomId = chatRoomId
        val thisInChatRoomId = intent.getStringExtra("ChatRoomId")!!
        chatRoomId = thisInChatRoomId
        // The room is kept only when the model reports being in that room and the ID matches the
        // previous one. The same ID with the model no longer in the room falls through and
        // reloads.
        if (chatRoomStateModel.isInRoom(thisInChatRoomId) && lastInChatRoomId == thisInChatRoomId) {
            AppLog.logInfo(logTag, "show same room into $thisInChatRoomId, from $lastInChatRoomId")
            // already join the same room, ignore this intent
            Navigator.hideSystemUI(this)
            return
        }

        // The activity's intent is replaced only when the model is joined; otherwise getIntent
        // still returns the original intent.
        if (chatRoomStateModel.isJoined) {
            AppLog.logInfo(logTag, "was in another room: $lastInChatRoomId, reset intent")
            setIntent(intent)
        }

        (currentFragment() as? BaseFragment)?.also { it.close() }
        AppLog.logInfo(logTag, "initFragment for $thisInChatRoomId")
        // The old fragment is closed before the new one is added, so only one chat room fragment
        // is active.
        addInitialFragment()
    }

    /**
     * Util functions
     */

    fun showSeatUserInfo(seatIdx: SeatIdx) {
        // A seat with no user opens no dialog.
        val targetUserInfo = chatRoomStateModel.seatController.getSeatUserInfo(seatIdx) ?: return
        showUserInfoDialog(targetUserInfo, seatIdx)
    }

    fun showUserInfo(userInfo: ChatRoomUserInfo) {
        showUserInfoDialog(userInfo, SeatIdx.NO_SEAT)
    }

    /**
     * Only the user is put into the dialog arguments, under "UserInfo", and the dialog is shown
     * with a fixed tag.
     */
    fun showUserInfoDialog(userInfo: ChatRoomUserInfo, seatIdx: SeatIdx) {
        // Prepare member info dialog
        val dialog = ChatRoomUserInfoDialogV2()
        dialog.arguments = Bundle().apply {
            putParcelable("UserInfo", userInfo)
        }
        dialog.show(supportFragmentManager, "ChatRoomUserInfoDialog")
    }

    companion object {

        private val defaultRankingCategories = listOf(
                RankingListCategory.Consume,
                RankingListCategory.Attraction)

        private val fansRadioRankingCategories = listOf(
                RankingListCategory.Consume,
                RankingListCategory.Fans)

        private val astroSeatRankingCategories = listOf(
                RankingListCategory.Consume,
                RankingListCategory.Attraction
        )

        /**
         * Every PeriodLength value, in declaration order.
         */
        private val allPeriodLengths = PeriodLength.values().toList()

        /**
         * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
         * activity.
         */
        fun createIntent(context: Context, chatRoomId: String): Intent {

            // Available intent-extras
            //
            // ChatRoomId

            return context.intentFor<ChatRoomActivity>("ChatRoomId" to chatRoomId).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }
    }

}
