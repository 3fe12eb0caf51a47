/*
 * Builds the chat room's top info bar inside the fragment's roomInfoContainer and keeps it in step
 * with the room state model. onAttached picks one of two layouts depending on whether the room is
 * a fans radio, adds that layout, then registers LiveData observers whose callbacks feed the
 * private render methods or set views directly. The fans-radio branch drives the host avatar,
 * which opens the seat menu, and a follow toggle that may also follow the room creator. The other
 * branch drives a collect toggle and an optional weekly order count. Each click handler drops a
 * repeat click within 500 ms of the last accepted click on the same view, unless that view is
 * Checkable.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.ImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.TimedInt
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.android.synthetic.main.chat_room_info_bar.collect
import kotlinx.android.synthetic.main.chat_room_info_bar.dispatchedOrderNum
import kotlinx.android.synthetic.main.chat_room_info_bar.view.back
import kotlinx.android.synthetic.main.chat_room_info_bar.view.chatRoomId
import kotlinx.android.synthetic.main.chat_room_info_bar.view.chatRoomTitle
import kotlinx.android.synthetic.main.chat_room_info_bar.view.dispatchedOrderNum
import kotlinx.android.synthetic.main.chat_room_info_bar.view.guestNum
import kotlinx.android.synthetic.main.chat_room_info_bar_fans_radio.follow
import kotlinx.android.synthetic.main.chat_room_info_bar_fans_radio.ownerAvatar
import kotlinx.android.synthetic.main.fragment_chat_room.view.roomInfoContainer

class RoomInfoDelegate(val serviceManager: ServiceManager) : ChatRoomDelegate() {

    override fun onAttached() {
        // The chosen layout decides which views exist: follow and ownerAvatar are used only in the
        // fans-radio branch, and collect and dispatchedOrderNum only in the other branch.
        val view = if (chatRoom.isFansRadio) {
            parentView.roomInfoContainer.inflateView(R.layout.chat_room_info_bar_fans_radio)
        } else {
            parentView.roomInfoContainer.inflateView(R.layout.chat_room_info_bar)
        }
        // The layout is added before the observers and listeners below, because the views they use
        // without a view prefix are looked up through the fragment that is the receiver of run.
        parentView.roomInfoContainer.addView(view)

        chatRoomFragment.run {
            // Both this observer and the title observer write chatRoomTitle, so whichever emits
            // last sets the text, except that blank titles are skipped.
            observe(chatRoomStateModel.chatRoomDetailsLiveData) { chatRoom ->
                renderRoom(chatRoom, view)
            }

            observe(chatRoomStateModel.titleLiveData) { title ->
                renderTitle(title, view)
            }

            observe(chatRoomStateModel.userNumLiveData) { gusetNum ->
                renderGuestNum(gusetNum, view)
            }

            if (chatRoom.isFansRadio) {
                // Each emission reloads the host avatar and replaces its click listener, so the
                // menu always opens for the host seat from the latest map. If the map is null or
                // has no host seat, nothing changes.
                observe(chatRoomStateModel.seatController.seatsMapData) { seats ->
                    seats?.get(SeatIdx.host())?.let { ownerSeat ->
                        ownerAvatar.loadAvatarCircle(
                            avatar = ownerSeat.userInfo.avatar,
                            gender = ownerSeat.userInfo.gender
                        )
                        // Example of the time check: with the last accepted click at 1000 and a
                        // new click at 1300, the gap is 300, which is not above 500, so the click
                        // is ignored unless the view is Checkable.
                        val ownerAvatarView: View = ownerAvatar
                        ownerAvatarView.setOnClickListener {
                            // Ignore repeated clicks within 500 ms; checkable views always pass
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - ownerAvatarView.getLastClickTime() > 500L || ownerAvatarView is Checkable) {
                                ownerAvatarView.setLastClickTime(currentTimeMillis)
                                chatRoomMenus.showSeatContextMenu(ownerSeat)
                            }
                        }
                    }
                }
                // Updates only the avatar image. The click listener keeps the seat captured from
                // the last seatsMapData emission.
                observe(chatRoomStateModel.seatController.seatChanges) { ownerSeat ->
                    if (ownerSeat != null && ownerSeat.idx == SeatIdx.host()) {
                        ownerAvatar.loadAvatarCircle(
                            avatar = ownerSeat.userInfo.avatar,
                            gender = ownerSeat.userInfo.gender
                        )
                    }
                }
                observe(chatRoomStateModel.subscribedLiveData) { isFavorite ->
                    if (isFavorite != null) {
                        // A null value leaves both the checked state and the label untouched.
                        // Otherwise the checked state is the opposite of isFavorite, and the label
                        // switches between two texts.
                        follow.isChecked = !isFavorite
                        follow.text = if (isFavorite) "已关注" else "关注"
                    }

                }
                // Hiding the view only affects what is shown; the click listener below is still
                // attached.
                if (chatRoomStateModel.isOwner()) {
                    follow.setGone()
                }
                val followView: View = follow
                followView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Ignore repeated clicks within 500 ms; checkable views always pass
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - followView.getLastClickTime() > 500L || followView is Checkable) {
                            followView.setLastClickTime(currentTimeMillis)
                            (followView as CheckBox).run {
                                // The subscription toggle runs first. The creator-follow check
                                // below then runs through fetchAndUseSuspend, whose second lambda
                                // gets the first lambda's result as its receiver.
                                chatRoomStateModel.toggleSubscribe()
                            }

                            this@RoomInfoDelegate.fetchAndUseSuspend({
                                serviceManager.contactsService.isFollowTheUser(chatRoomStateModel.roomDetails.creator.id)
                            }) { val isFollow = this
                                // Only an explicit false triggers a follow call. If the result is
                                // true or null, no follow call is made.
                                when (isFollow) {
                                    false -> {
                                        this@RoomInfoDelegate.fetchAndUseSuspend({serviceManager.contactsService.follow(chatRoomStateModel.roomDetails.creator.id)})
                                    }
                                }
                            }
                        }
                    }
                })
            } else {
                if (chatRoomStateModel.isOwner()) {
                    collect.setGone()
                }
                val collectView: View = collect
                // Inside run, this is the fragment, which the listener needs to reach the state
                // model.
                collectView.setOnClickListener(CollectClickListener(collectView, 500L, this))

                observe(chatRoomStateModel.subscribedLiveData) { isFavorite ->
                    if (isFavorite != null) {
                        collect.isChecked = !isFavorite
                        collect.text = if (isFavorite) "已收藏" else "收藏"
                    }

                }
                // The order count is shown only for dispatch-order categories. In that case it is
                // refreshed from networkStateLiveData.
                if (roomCategory.isDispatchOrder) {
                    dispatchedOrderNum.setVisible()
                    observe(chatRoomStateModel.networkStateLiveData) { stat ->
                        renderDispatchOrder(stat, view)
                    }
                } else {
                    dispatchedOrderNum.setGone()
                }
            }

            val backView: View = view.back
            backView.setOnClickListener(BackClickListener(backView, 500L, this@RoomInfoDelegate))
        }
    }

    private fun renderRoom(chatRoom: ChatRoom?, view: View) {
        if (chatRoom == null) return
        view.chatRoomTitle.text = chatRoom.title
        // The ID row is hidden when greatNumber is "0" or "None". For example, "12345" is shown as
        // "ID:12345".
        if (chatRoom.greatNumber != "0" && chatRoom.greatNumber != "None") {
            view.chatRoomId.setVisible()
            view.chatRoomId.text = "ID:${chatRoom.greatNumber}"
        } else {
            view.chatRoomId.setGone()
        }
        // The member count from the details goes through the same rendering as userNumLiveData, so
        // whichever emits last sets the number.
        renderGuestNum(chatRoom.memberNum, view)

        AppLog.logInfo("ChatRoomPlugins", chatRoom.plugins.toString())
    }

    private fun renderTitle(title: String?, view: View) {
        // Null or blank titles are skipped, so the title from the room details stays in place.
        if (title == null || title.isBlank()) return
        view.chatRoomTitle.text = title
    }

    private fun renderDispatchOrder(orderStat: TimedInt?, view: View) {
        // A missing stat shows a count of 0.
        val num = orderStat?.getValue() ?: 0
        view.dispatchedOrderNum.text = "本周已点${num}单"
    }

    private fun renderGuestNum(guestNum: Int?, view: View) {
        // A null count is shown as "0".
        view.guestNum.text = (guestNum ?: 0).toString()
    }

    class CollectClickListener(
        val view: View,
        val time: Long,
        val fragment: ChatRoomFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Ignore repeated clicks within the given time; checkable views always pass
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.getLastClickTime() > time || view is Checkable) {
                view.setLastClickTime(currentTimeMillis)
                (view as CheckBox).run {
                    fragment.chatRoomStateModel.toggleSubscribe()
                }
            }
        }
    }

    /**
     * This listener handles the back view. An accepted click asks the delegate's fragment to show
     * the leave-room dialog.
     */
    class BackClickListener(
        val view: View,
        val time: Long,
        val delegate: RoomInfoDelegate
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Ignore repeated clicks within the given time; checkable views always pass
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.getLastClickTime() > time || view is Checkable) {
                view.setLastClickTime(currentTimeMillis)
                (view as ImageView).run {
                    delegate.chatRoomFragment.showLeaveRoomDialog()
                }
            }
        }
    }
}
