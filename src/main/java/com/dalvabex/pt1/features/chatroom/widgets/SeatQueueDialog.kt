/*
 * Shows a chat room's seat application queue as a list, with a title chosen by admin status, the
 * viewer's own queue position and a cancel button. The seat controller's queue LiveData feeds the
 * adapter. Observation starts in init, is removed in onStop and is restarted in the next onStart,
 * tracked through a single removal callback. Admins get a button on each row that picks an open
 * seat for the queued user and asks the seat controller to seat them.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.libRG.CustomTextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.base.span.SpanBuilder
import com.dalvabex.pt1.base.span.SpanType
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.SeatQueueItem
import kotlinx.android.synthetic.main.view_queue_info_item.view.*

class SeatQueueDialog(
    private val activity: BaseActivity,
    metaData: MetaData,
    private val userTagDisplayHelper: UserSpanBuilder,
    private val chatRoomStateModel: ChatRoomStateModel
) : BaseDialog(activity, R.layout.dialog_seat_queue) {

    private val adapter = SeatQueueAdapter()

    // Holds the way to detach the current queue observer; null means nothing is observing, and
    // onStart uses that to decide whether to observe again.
    private var queueObserverRemoval: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // The init block has already observed, so the first onStart skips this; only starts that
        // follow an onStop register again.
        if (queueObserverRemoval == null) {
            observeQueue()
        }
    }

    override fun onStop() {
        // Detaching here stops queue updates while the dialog is stopped, even though the activity
        // used as lifecycle owner may still be active.
        queueObserverRemoval?.invoke()
        queueObserverRemoval = null
        super.onStop()
    }

    // Observes with the activity as lifecycle owner and keeps a closure that removes this exact
    // observer later; each call replaces any closure stored before.
    private fun <T> observeUntilStop(data: LiveData<T>, observer: Observer<T>) {
        data.observe(activity, observer)
        queueObserverRemoval = { data.removeObserver(observer) }
    }

    init {
        initViews()
        observeQueue()
    }

    private fun initViews() {
        setupQueueList()
        setupTitle()
        setupCancelButton()
    }

    // Shows the position as the controller reports it, wrapped in parentheses, so 3 is shown as
    // "(3)".
    private fun updateMyPosition() {
        if (chatRoomStateModel.seatController.hasQueuePosition()) {
            findViewById<TextView>(R.id.seatQueueMyPosition).text =
                "(${chatRoomStateModel.seatController.getQueuePosition()})"
            findViewById<TextView>(R.id.seatQueueMyPosition).setVisible()
        } else {
            findViewById<TextView>(R.id.seatQueueMyPosition).setInvisible()
        }
    }

    // The listener is always attached; visibility changes come from observeQueue.
    private fun setupCancelButton() {
        run {
            findViewById<CustomTextView>(R.id.seatQueueCancelButton).setOnClickListener {
                chatRoomStateModel.seatController.cancelSeatApply()
            }
        }
    }

    private fun setupQueueList() {
        findViewById<RecyclerView>(R.id.seatQueue).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.seatQueue).adapter = adapter
        // Seeds the list with the queue's current value so it is filled before the first observer
        // callback; a null value gives an empty list.
        adapter.collection = chatRoomStateModel.seatController.applyQueue.value ?: emptyList()
    }

    private fun setupTitle() {
        // The title is chosen once, at construction, so a change in admin status while the dialog
        // is open does not change it.
        if (chatRoomStateModel.isAdmin()) {
            findViewById<TextView>(R.id.seatQueueTitle).text = "排麦控制"
        } else {
            findViewById<TextView>(R.id.seatQueueTitle).text = "排麦等候"
        }

        updateMyPosition()
    }

    private fun observeQueue() {
        // Reads the LiveData's current value instead of the observer argument, with null treated
        // as empty; the cancel button only shows while the viewer holds a queue position.
        observeUntilStop(chatRoomStateModel.seatController.applyQueue, Observer {
            adapter.collection = chatRoomStateModel.seatController.applyQueue.value ?: emptyList()

            if (!chatRoomStateModel.seatController.hasQueuePosition()) {
                findViewById<CustomTextView>(R.id.seatQueueCancelButton).setInvisible()
            } else {
                findViewById<CustomTextView>(R.id.seatQueueCancelButton).setVisible()
            }

            updateMyPosition()
        })
    }

    private inner class SeatQueueAdapter :
        BaseRecyclerViewAdapter<SeatQueueItem, SeatQueueAdapter.SeatQueueViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatQueueViewHolder {
            return SeatQueueViewHolder(parent.inflateView(R.layout.view_queue_info_item))
        }

        inner class SeatQueueViewHolder(itemView: View) :
            BaseViewHolder<SeatQueueItem>(itemView) {
            override fun bind(item: SeatQueueItem, itemClickListener: (SeatQueueItem) -> Unit, position: Int) {
                val info = item.userInfo

                // Adapter positions start at zero, so the first row shows 1.
                itemView.queueItemPosition.text = "${position + 1}"

                info.avatar.loadAvatar(itemView.queueItemAvatar)

                itemView.queueItemNickName.text = info.nickName

                if (item.seatIdx == SeatIdx.boss()){
                    itemView.queueItemBossTag.setVisible()
                    }else{
                    itemView.queueItemBossTag.setInvisible()
                }

                // The tags start with the gender and age span, then the user span built with 12,
                // followed by two spaces.
                val sb = SpanBuilder
                    .buildSpan(itemView.context, SpanType.GenderAge, gender = info.gender)
                    .append(userTagDisplayHelper.buildChatRoomUserSpan(info, 12).append("  "))

                itemView.queueItemTags.text = sb

                // Only admins see the take-seat button, but the click listener below is set on
                // every row.
                if (chatRoomStateModel.isAdmin()) {
                    itemView.queueItemTakeSeatButton.setVisible()
                } else {
                    itemView.queueItemTakeSeatButton.setInvisible()
                }

                itemView.queueItemTakeSeatButton.setOnClickListener {
                    val bossSeatUnAvailableAlert = "老板位目前不可用"
                    val targetSeatIdx = item.seatIdx
                    // Candidates are the open seats other than the host seat, in the order
                    // getSeats2 returns them.
                    val possibleSeats = chatRoomStateModel.seatController
                        .getSeats2()
                        .filter { it.state == SeatState.OPEN && !it.isHostSeat() }
                        .toMutableList()

                    // With no candidate at all, the message depends on whether the queued request
                    // was for the boss seat.
                    if (possibleSeats.isEmpty()) {
                        shortToast(
                            activity,
                            if (targetSeatIdx.isBossSeat()) {
                                bossSeatUnAvailableAlert
                            } else {
                                "没有可用的座位"
                            }
                        )
                        return@setOnClickListener
                    }

                    val availableSeatIdx: SeatIdx?

                    if (targetSeatIdx.isBossSeat()) {
                        if (possibleSeats.any { it.isBossSeat() }) {
                            availableSeatIdx = SeatIdx.boss()
                        } else {
                            availableSeatIdx = null
                        }
                    } else {
                        if (possibleSeats.any { it.idx == targetSeatIdx }) {
                            availableSeatIdx = targetSeatIdx
                        } else {
                            availableSeatIdx = possibleSeats.firstOrNull { !it.isBossSeat() }?.idx
                        }
                    }

                    // Null means the candidates hold no seat that fits the request, such as a boss
                    // request while only other seats are open; the same messages as in the empty
                    // case are shown.
                    if (availableSeatIdx != null) {
                        chatRoomStateModel.seatController.takeSeatForUser(availableSeatIdx, item.userInfo.userId)
                    } else {
                        shortToast(
                            activity,
                            if (targetSeatIdx.isBossSeat()) {
                                bossSeatUnAvailableAlert
                            } else {
                                "没有可用的座位"
                            }
                        )
                    }
                }
            }
        }
    }
}
