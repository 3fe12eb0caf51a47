/*
 * Gift backpack dialog for a chat room that keeps a list of candidate recipients drawn from the
 * occupied seats, lets the user toggle one or all of them, and sends the chosen product as
 * donations. Seat updates and changes to the preselected user all call getSelectedTab, which
 * rebuilds candidates, redraws the row and updates the select-all button. buildDonates turns the
 * chosen product and targets into Donate records, and submitDonates hands them to chargeController
 * before running the payment action. Candidate selection lives in shared CandidateUserStatus
 * objects that the click listeners flip in place.
 */
package com.dalvabex.pt1.features.dialog.gift

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.domain.AnimationController
import com.dalvabex.pt1.domain.Callback
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.CountOption
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.OpenBoxController
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.ChatRoomViewModel
import com.dalvabex.pt1.support.pingpp.PingppPayment
import kotlinx.android.synthetic.main.dialog_gift_back_pack.*
import kotlinx.android.synthetic.main.item_chat_room_candidate_user.view.*
import org.jetbrains.anko.bundleOf
import javax.inject.Inject
import kotlin.comparisons.compareValues

class ChatRoomGiftBackPackDialog : BaseGiftBackPackDialog(), Callback {
    @Inject
    internal lateinit var chatRoomStateModel: ChatRoomStateModel

    private lateinit var openBoxController: OpenBoxController
    private lateinit var animationController: AnimationController
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    override fun getFrom() = From.ROOM


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything else here, so chatRoomStateModel and the other injected
        // fields are set for every later step of this method.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        // Both seat observers ignore their payload and rebuild the whole candidate list from the
        // seat controller.
        observe(this, chatRoomStateModel.seatController.seatsMapData, ::updateCandidates)
        observe(this, chatRoomStateModel.seatController.seatChanges, ::updateCandidate)

        // The view model is scoped to the activity, so the selected user is shared with the screen
        // that opened this dialog.
        chatRoomViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ChatRoomViewModel::class.java)
        observe(this, chatRoomViewModel.selectedUserData) {
            getSelectedTab()
        }
        observeFailure(this, chatRoomViewModel.failureLiveData) { it?.let { showShortToast(it.message) } }

        animationController = chatRoomStateModel.messageController.getAnimationController()
        openBoxController = OpenBoxController(chargeController, animationController, personalProperty)
        // Registers this dialog as the animation callback; its onCompleted refreshes the backpack.
        openBoxController.animationController.animation = this
    }

    private fun updateCandidates(map: Map<SeatIdx, Seat>) {
        getSelectedTab()
    }

    private fun updateCandidate(seat: Seat) {
        getSelectedTab()
    }

    /**
     * Rebuilds the candidate list from the occupied seats (excluding the current user)
     * and redraws it.
     */
    @Synchronized
    private fun getSelectedTab() {
        // Sorting by seat index keeps candidates in seat order whatever order getSeats2 returns.
        val Seats = chatRoomStateModel.seatController.getSeats2().sortedWith(SeatComparator())
        // A copy of the old statuses is taken before clearing, so earlier selections can be
        // carried over.
        val selectedUserStatuses = candidates.toList()
        candidates.clear()

        val value = chatRoomViewModel.selectedUserData.value

        candidates.addAll(Seats.filter {
            // Only occupied seats not held by the logged-in user become candidates.
            it.state == SeatState.OCCUPIED && !login.isSelf(it.userId)
        }.map {
            // With no preselected user every candidate starts selected; otherwise the preselected
            // user, plus anyone already selected, stays selected.
            val isSelected = if (it.userInfo == value || value == null) {
                true
            } else {
                selectedUserStatuses.any { status -> status.userInfo == it.userInfo && status.isSelected }
            }
            CandidateUserStatus(
                    userInfo = it.userInfo,
                    isSelected = isSelected
            )
        })
        renderCandidates(Seats)
        getSelectedPosition()

    }


    override fun buildDonates(selectedProduct: Product, targetUsers: List<ChatRoomUserInfo>): List<Donate> {
        // ALL_OPTION sends the whole stock of this product; with 7 in the backpack, each target
        // gets a count of 7.
        val count = if (countCandidate == CountOption.ALL_OPTION) {
            personalProperty.getBackpack().countProduct(selectedProduct)
        } else {
            countCandidate.count
        }

        return targetUsers.map {
            // Blind box products carry their own grade; every other product is sent as IRON.
            val grade = if (selectedProduct is Product.BlindBoxProduct) {
                selectedProduct.grade
            } else {
                ProductGrade.IRON
            }
            val seat = chatRoomStateModel.seatController.getSeatIdxOfUser(it.userId)
            Donate(
                    productId = selectedProduct.id,
                    toUserId = it.userId,
                    toUserName = it.nickName,
                    fromUserId = login.userId,
                    fromUserName = login.nickName,
                    count = count,
                    seatIdx = seat,
                    grade = grade
            )
        }
    }

    override fun submitDonates(action: Payment.Action, productDonates: List<Donate>) {
        // The same success lambda is passed as sendProduct's completion and as the charge
        // handler's success callback, so both paths clear the shared selection.
        val success = {
            chatRoomViewModel.clearSelection()
        }
        // Binding only attaches handlers to the action; nothing happens until runHandler below.
        // The send lambda needs selectedProduct to be non-null when it runs.
        chargeController.bindActionHandler(
                action,
                productDonates,
                chatRoomStateModel.roomId,
                PingppPayment(this),
                { personalProperty.sendProduct(selectedProduct!!, productDonates, chatRoomStateModel.roomId, success) },
                success,
                scenario = ChargeController.ChargeScenario.聊天室打赏
        )

        action.runHandler()
    }

    private fun renderCandidates(list: List<Seat>) {
        val layoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Every render removes all existing item views and inflates fresh ones.
        candidateUserList.removeAllViews()

        candidates.forEach {
            val inflate = layoutInflater.inflate(R.layout.item_chat_room_candidate_user, null, false)
            it.userInfo.avatar.loadAvatar(inflate.avatar)
            candidateUserList.addView(inflate)

            // A candidate with no matching seat in the list gets its avatar but no tag, border or
            // click listener.
            val seat = list.firstOrNull { s -> s.userInfo.userId == it.userInfo.userId }
            if (seat != null) {
                // A host seat shows a host tag instead of a seat number, with the tag image chosen
                // by selection state.
                if (seat.isHostSeat()) {
                    inflate.hostTag.setVisible()
                    inflate.hostTag.setImageResource(if (it.isSelected) R.drawable.icon_candidate_host_tag else R.drawable.icon_candidate_host_tag_unselected)
                    inflate.seatIndex.setGone()
                } else {
                    inflate.hostTag.setGone()
                    inflate.seatIndex.setVisible()
                    inflate.seatIndex.text = seat.idx.idx.toString()

                    inflate.seatIndex.setBackgroundResource(if (it.isSelected) R.drawable.icon_candidate_seat_index_selected else R.drawable.icon_candidate_seat_index_unselected)
                }

                if (it.isSelected) {
                    // A selected avatar gets a 1 dp border.
                    inflate.avatar.borderWidth = 1f.dpToPx().toInt()
                    inflate.avatar.borderColor = Color.parseColor("#4BD7C1")
                } else {
                    inflate.avatar.borderWidth = 0
                }
                inflate.setOnClickListener(CandidateClickListener(inflate, it, this, layoutInflater, list))
            }
        }

    }


    /**
     * The cast to Seat means this comparator only works on Seat elements; it orders by idx through
     * compareValues.
     */
    class SeatComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int =
                compareValues((a as Seat).idx, (b as Seat).idx)
    }

    /**
     * Orders seats the same way as SeatComparator and is used when select-all redraws the list.
     */
    class SelectAllSeatComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int =
                compareValues((a as Seat).idx, (b as Seat).idx)
    }

    private class CandidateClickListener(
            val view: View,
            val candidate: CandidateUserStatus,
            val dialog: ChatRoomGiftBackPackDialog,
            layoutInflater: LayoutInflater,
            val list: List<Seat>

    ) : View.OnClickListener {
        override fun onClick(v: View?) {

            // The status object is the same one held in dialog.candidates, so flipping it here
            // changes the selection without a rebuild; the button state and a full redraw follow.
            candidate.isSelected = !candidate.isSelected
            dialog.getSelectedPosition()

            dialog.renderCandidates(list)

        }

    }

    /**
     * Shows the "select all" button as on only when every candidate is selected.
     */
    private fun getSelectedPosition() {

        // An empty candidate list shows the button as off.
        if (candidates.size == 0) {
            selectAllBtn.setBackgroundResource(R.drawable.icon_select_all_off)
        } else {
            val list = candidates.filter { !it.isSelected }
            if (list.isEmpty()) {
                selectAllBtn.setBackgroundResource(R.drawable.icon_select_all_on)
            } else {
                selectAllBtn.setBackgroundResource(R.drawable.icon_select_all_off)

            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    class SelectAllClickListener(
            val button: View,
            val delay: Long,
            val dialog: ChatRoomGiftBackPackDialog

    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            // Ignore repeated clicks within the delay, unless the view is checkable
            if (current - button.getLastClickTime() > delay || button is Checkable) {
                button.setLastClickTime(current)
                // The cast requires button to be a TextView and throws ClassCastException
                // otherwise.
                button as TextView


                if (dialog.candidates.size != 0) {
                    val list = dialog.candidates.filter { !it.isSelected }
                    // If every candidate is already selected the click deselects all; otherwise it
                    // selects all.
                    if (list.isEmpty()) {
                        dialog.candidates.forEach { it.isSelected = false }
                    } else {
                        dialog.candidates.forEach { it.isSelected = true }
                    }

                    // Seats are fetched and sorted again so the redraw uses current seat data in
                    // seat order.
                    val list1 = dialog.chatRoomStateModel.seatController.getSeats2().sortedWith(SelectAllSeatComparator())

                    dialog.renderCandidates(list1)
                    dialog.getSelectedPosition()

                }
            }


        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissing clears the shared selection so the next opening starts without a preselected
        // user.
        chatRoomViewModel.clearSelection()
    }

    override fun onCompleted() {
        personalProperty.refreshBackpack()
    }

    companion object {
        /**
         * Position and tab go into the arguments under fixed keys, but the callbacks are plain
         * fields, so a recreated instance would not have them.
         */
        fun show(
                fragmentManager: FragmentManager,
                selectedPosition: Int,
                defaultSelectedDataType: DataType,
                countCallback: (Int) -> Unit,
                tabCallback: (dataType: DataType) -> Unit
        ): ChatRoomGiftBackPackDialog {
            return ChatRoomGiftBackPackDialog()
                    .apply {
                        arguments = bundleOf("GIFT_SELECTED_POSITION" to selectedPosition, "SELECTED_TAB" to defaultSelectedDataType)
                        this.countCallback = countCallback
                        this.tabCallback = tabCallback
                    }
                    .also {
                        it.show(fragmentManager, "ChatRoomGiftBackPackDialog")
                    }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chatRoomCandidatesLayout.setVisible()

        // Fan radio rooms hide the select-all button.
        if (chatRoomStateModel.roomDetails.isFansRadio) {
            selectAllBtn.setGone()
        } else {
            selectAllBtn.setVisible()
        }

        // The 250 ms delay makes select-all ignore rapid repeated taps.
        selectAllBtn.setOnClickListener(SelectAllClickListener(selectAllBtn, 250, this))


    }
}
