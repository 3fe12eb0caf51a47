/*
 * Builds the chat room's assist menu and wires its entries. onAttached picks a fans-radio or
 * standard layout; fans rooms show the day's top ranks and a fans club entry, while other rooms
 * show weekly income, a ranking entry and, outside seat radio, an admin-only seat queue entry with
 * a badge counting applications. The click listeners call back into openRankingList and
 * openFansClub, which push fragments onto the hosting BaseFragmentActivity. onAttached ends with
 * initPlugin, which keeps the plugin bar in step with the plugin, welcome and room details
 * LiveData.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import com.dalvabex.pt1.features.chatroom.dispatch.DispatchOrderFragment
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragment
import com.dalvabex.pt1.features.chatroom.widgets.ChatRoomPluginController
import com.dalvabex.pt1.features.chatroom.widgets.PluginView
import com.dalvabex.pt1.features.chatroom.widgets.RadioTop3View
import com.dalvabex.pt1.features.rankinglist2.RankingLists2Fragment
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class RoomAssistMenuDelegate : ChatRoomDelegate() {

    /**
     * Lazy, so the badge view is created from baseActivity only on first use, and only in rooms
     * that reach the seat-queue branches.
     */
    private val seatQueueManageEntryBadge: Badge by lazy { QBadgeView(baseActivity) }

    override fun onAttached() {
        // The same isFansRadio flag picks both the layout here and the branch below, so every id
        // looked up in a branch must exist in its matching layout.
        val assistMenuView = if (chatRoom.isFansRadio) {
            parentView.findViewById<FrameLayout>(R.id.roomInfoContainer).inflateView(R.layout.chat_room_assist_menu_fans)
        } else {
            parentView.findViewById<FrameLayout>(R.id.roomInfoContainer).inflateView(R.layout.chat_room_assist_menu)

        }
        parentView.findViewById<FrameLayout>(R.id.assistMenuContainer).addView(assistMenuView)

        chatRoomFragment.apply {
            when {
                chatRoom.isFansRadio -> {
                    // Ranks come as a map keyed by room id; a missing entry clears the view with
                    // an empty list, while a null map leaves it as it was.
                    observe(chatRoomStateModel.topRanksLiveData) { map ->
                        map?.let {
                            val ranks = map[chatRoomStateModel.roomId] ?: emptyList()
                            requireView().findViewById<RadioTop3View>(R.id.dayRankingList).setRankings(ranks)
                        }
                    }
                    requireView().findViewById<TextView>(R.id.fansClubEntry).apply {
                        // The fragment is handed over so the listener can check ownership at click
                        // time.
                        setOnClickListener(FansClubEntryClickListener(this, 500, chatRoomFragment, this@RoomAssistMenuDelegate))
                    }
                    requireView().findViewById<RadioTop3View>(R.id.dayRankingList).apply {
                        setOnClickListener(DayRankingClickListener(this, 500, this@RoomAssistMenuDelegate))
                    }
                    // In fans rooms the message area is re-anchored between the assist menu and
                    // the bottom bar, with a 4 dp top margin converted to pixels.
                    requireView().findViewById<ConstraintLayout>(R.id.messageArea).let {
                        it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = R.id.assistMenuContainer
                            bottomToTop = R.id.bottomBar
                            setMargins(0, DensityUtils.dpToPx(4).toInt(), 0, 0)
                        }
                    }
                }
                else -> {
                    chatRoomStateModel.seatController.let {
                        // A null session, income or value shows "0" on the ranking entry instead
                        // of empty text.
                        observe(it.queueStatus) { roomSession ->
                            requireView().findViewById<TextView>(R.id.rankingEntry).text = roomSession?.weeklyIncome?.showValue?.toString()
                                    ?: "0"
                        }
                        // Seat radio rooms always hide the seat queue entry, and the badge is
                        // never bound there.
                        if (chatRoom.isSeatRadio) {
                            requireView().findViewById<TextView>(R.id.seatQueueManageEntry).setGone()
                        } else {
                            // Visibility is rechecked on every user info update, so gaining or
                            // losing admin rights shows or hides the entry; hiding the entry also
                            // hides the badge.
                            observe(chatRoomStateModel.userInfoLiveData) { userInfo ->
                                if (chatRoomStateModel.isAdmin()) {
                                    requireView().findViewById<TextView>(R.id.seatQueueManageEntry).setOnClickListener(SeatQueueManageClickListener(this))
                                    requireView().findViewById<TextView>(R.id.seatQueueManageEntry).setVisible()
                                } else {
                                    seatQueueManageEntryBadge.hide(false)
                                    requireView().findViewById<TextView>(R.id.seatQueueManageEntry).setGone()
                                }
                            }
                            // The badge counts entries in the apply queue, with a null list
                            // counting as 0. It is rebound on each update, but only for admins, so
                            // for non-admins it stays as the user info observer left it.
                            observe(it.applyQueue) { list ->
                                if (chatRoomStateModel.isAdmin()) {
                                    seatQueueManageEntryBadge
                                            .bindTarget(requireView().findViewById(R.id.seatQueueManageEntry))
                                            .setBadgeNumber(list?.size ?: 0)
                                            .setGravityOffset(1F, -1F, true)
                                }
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.ranking).apply {
                            setOnClickListener(RankingClickListener(this, 500, this@RoomAssistMenuDelegate))
                        }
                    }
                }
            }
        }
        // Admin status is checked once here; openDispatchOrder checks it again on click, because
        // the button's visibility is not updated afterwards.
        if (roomCategory.isDispatchOrder && chatRoomFragment.chatRoomStateModel.isAdmin()) {
            chatRoomFragment.requireView().findViewById<TextView>(R.id.dispatchOrder).setVisible()
            chatRoomFragment.requireView().findViewById<TextView>(R.id.dispatchOrder).setOnClickListener {
                openDispatchOrder()
            }
        }

        initPlugin(chatRoomFragment)
    }
    /**
     * A non-admin reaching this gets a message instead; admins open the dispatch page with the
     * room id under "dispatch_chat_room_id".
     */
    private fun openDispatchOrder() {
        if (chatRoomStateModel.isAdmin()) {
            val roomId = chatRoomStateModel.roomId
            (baseActivity as BaseFragmentActivity).addToFragment(DispatchOrderFragment().apply {
                arguments = Bundle().apply {
                    putString("dispatch_chat_room_id", roomId)
                }
            })
        } else {
            showMessage("只有管理员能派单")
        }
    }
    /**
     * The listeners pass 0 from the ranking and day ranking entries, and 1 from the fans club
     * entry when the viewer owns the room.
     */
    internal fun openRankingList(tab2Index: Int) {
        (baseActivity as BaseFragmentActivity).addToFragment(RankingLists2Fragment.newInstance(tab2Index))
    }

    /**
     * roomPassword is sent as host_id, and the chat room is recorded as the page the user came
     * from.
     */
    fun openFansClub() {
        (baseActivity as BaseFragmentActivity).addToFragment(FansClubFragment().apply {
            arguments = Bundle().apply {
                putString("host_id", chatRoomStateModel.roomPassword)
                putSerializable("from",DataCollection.Page.ChatRoom)
            }
        })
    }

    /**
     * Admin status is read once to set showManageEntry and to show an already loaded plugin right
     * away; the pluginLiveData observer below makes its own check on each update.
     */
    private fun initPlugin(chatRoomFragment: ChatRoomFragment) {
        if (chatRoomFragment.chatRoomStateModel.isAdmin()) {
            chatRoomFragment.requireView().findViewById<PluginView>(R.id.pluginView).showManageEntry = true
            chatRoomFragment.chatRoomStateModel.pluginLiveData.value?.let {
                chatRoomFragment.requireView().findViewById<PluginView>(R.id.pluginView).showCurrentPlugin(it)
            }
        } else {
            chatRoomFragment.requireView().findViewById<PluginView>(R.id.pluginView).showManageEntry = false
        }
        chatRoomFragment.apply {
            // Each room details update rebuilds the plugin list with a controller bound to the
            // room's external id; a null room is ignored.
            observe(chatRoomStateModel.chatRoomDetailsLiveData) { room ->
                room?.let {
                    requireView().findViewById<PluginView>(R.id.pluginView).setPlugins(room.plugins, ChatRoomPluginController(room.externalRoomId, chatRoomStateModel.manageApi), onPluginClickListener = { plugin ->
                        val url = if (!debugHelper.isDebugMode) {
                            plugin.portal
                        } else {
                            debugHelper.appendTimestamp(plugin.portal)
                        }
                        navigator.toWeb2(baseActivity, url, transparent = true)
                        TalkingDataHelper.reportPluginUsage(room.id, plugin)
                    }, onToggleTopicAction = {
                        if (it) {
                            requireView().findViewById<View>(R.id.topicView).setVisible()
                        } else {
                            requireView().findViewById<View>(R.id.topicView).setGone()
                        }
                    })
                }
            }
            observe(chatRoomStateModel.welcomeLiveData) {
                // The audience topic shows only for a non-blank welcome text; null counts as
                // blank.
                requireView().findViewById<PluginView>(R.id.pluginView).setAudienceTopicVisible(!it.isNullOrBlank())
            }
            observe(chatRoomStateModel.pluginLiveData) {
                // Shown for admins, for seated users, whenever hostUseOnly is true, or when the
                // seat controller has a seat. Example: a non-admin, unseated user with hostUseOnly
                // false and no seat gets the plugin cleared.
                if (it != null && (chatRoomStateModel.isAdmin() || chatRoomStateModel.isOnSeat() ||
                        (!it.hostUseOnly && chatRoomStateModel.seatController.hasSeat()) ||
                        (it.hostUseOnly))) {
                    requireView().findViewById<PluginView>(R.id.pluginView).showCurrentPlugin(it)
                } else {
                    requireView().findViewById<PluginView>(R.id.pluginView).clearCurrentPlugin()
                }
                // A refresh is requested after both showing and clearing, including when the
                // plugin is null.
                requireView().findViewById<PluginView>(R.id.pluginView).requestRefresh()
            }
        }
    }
}
