/*
 * Builds the chat room's seat grid, keeps it in step with the room model, and handles requests to
 * take a seat, including a radio-room path that requires a guard product bought for the host.
 * onAttached inflates the seat layout unless the room is a fans radio, subscribes renderers to
 * seat, queue, volume, room time and seat timer live data, and then calls initRoomSeats, which
 * registers a SeatView per seat in seatViews. Later updates find views through that map, so a seat
 * with no registered view is skipped. renderSeat wires clicks to clickSeat, which picks a direct
 * takeSeat, the mic request or queue dialogs, or the guard flow. The guard flow checks the host's
 * guardians on the server, then the user's backpack, then offers a purchase, and each path that
 * succeeds ends in takeSeat with true as the second argument.
 */
package com.dalvabex.pt1.features.chatroom.delegate

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.applyRelativeSize
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.postApply
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.platform.dialog.DialogOption
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.MicState
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.Seat
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatState
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.SeatTimer
import com.dalvabex.pt1.features.chatroom.CpStage
import com.dalvabex.pt1.features.chatroom.RadioGuardian
import com.dalvabex.pt1.features.chatroom.RoomFunds
import com.dalvabex.pt1.features.chatroom.widgets.CpProcess
import com.dalvabex.pt1.features.chatroom.widgets.CpProcessNode
import com.dalvabex.pt1.features.chatroom.widgets.SeatQueueDialog
import com.dalvabex.pt1.features.chatroom.widgets.SeatView
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUse

import io.agora.rtc.IRtcEngineEventHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 聊天室座位相关功能
 */
class RoomSeatDelegate(val login: Login,
                       metaData: MetaData,
                       val personalProperty: PersonalProperty,
                       val umbrellaAPI: UmbrellaAPI) : ChatRoomDelegate() {

    /**
     * lateinit, so it must be assigned before the guard flows read findSeatGuard or
     * seatGuardProducts; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var metadata: MetaData

    /**
     * Filled by initRoomSeats: the host entry is the layout's seatHostView and guest entries are
     * views created there. Every lookup goes through getSeatView, and release stops the pulse on
     * each entry.
     */
    private val seatViews = mutableMapOf<SeatIdx, SeatView>()

    /**
     * Log tag taken from the runtime class's simple name.
     */
    val tag: String
        get() = javaClass.simpleName

    /**
     * Confirming calls applySeat with the given index and then dismisses; cancelling only
     * dismisses. From onSeatClicked's default the index is SeatIdx.NO_SEAT.
     */
    private fun showRequestMicDialog(idx: SeatIdx) {
        val confirmDialog = chatRoomFragment.makeDialog(R.layout.dialog_confirm)

        confirmDialog.findViewById<TextView>(R.id.confirmDialogMessage).apply {
            text = "是否要申请上麦"
        }

        confirmDialog.findViewById<TextView>(R.id.confirmDialogCancelButton).apply {
            setOnClickListener {
                confirmDialog.dismiss()
            }
        }

        confirmDialog.findViewById<TextView>(R.id.confirmDialogConfirmButton).apply {
            setOnClickListener {
                chatRoomStateModel.seatController.applySeat(idx)
                confirmDialog.dismiss()
            }
        }

        confirmDialog.show()
    }

    /**
     * The host seat reuses the layout's seatHostView and is rendered at once, and its Seat is read
     * by list position SeatIdx.host().idx. Guest views go into seatViews right away, but they are
     * attached, sized and rendered inside the postApply block on the grid.
     */
    private fun initRoomSeats() {
        AppLog.logInfo(tag, "initSeats begin")

        val fragment = chatRoomFragment

        val model = fragment.chatRoomStateModel
        val seats = model.roomDetails.seats

        seatViews[SeatIdx.host()] = fragment.requireView().findViewById(R.id.seatHostView)
        renderSeat(seats[SeatIdx.host().idx], fragment.requireView().findViewById(R.id.seatHostView))

        // The host seat is excluded here because it already has its view above.
        seats.filter { !it.isHostSeat() }.forEach { seat ->

            val seatView = SeatView(chatRoomFragment.baseActivity, seat, roomCategory)
            seatViews[seat.idx] = seatView

            fragment.requireView().findViewById<GridLayout>(R.id.seatsContainer).postApply {
                this.addView(seatView)

                // A quarter of the grid's measured width goes to each seat, so a grid 1080 px wide
                // gives each seat 270 px, four per row.
                val width = measuredWidth / 4 // 每行显示4个麦位

                val layoutParams = LinearLayout.LayoutParams(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // The width is set on the inner frame child, not on the SeatView itself.
                seatView.findViewById<FrameLayout>(R.id.frame).layoutParams = layoutParams

                renderSeat(seat, seatView)
            }
        }

        // The first funds render uses the current queue value, which may be null; updateRoomFunds
        // then treats it as RoomFunds.EMPTY.
        updateRoomFunds(fragment.chatRoomStateModel.seatController.queueStatus.value)

        AppLog.logInfo(tag, "initSeats done: ${fragment.requireView().findViewById<GridLayout>(R.id.seatsContainer).childCount} seats initialized")
    }

    /**
     * Re-renders each seat in roomDetails.seats that has a registered view. The sorted copy only
     * feeds the log line.
     */
    private fun renderSeats() {
        val seats = chatRoomStateModel.roomDetails.seats
        AppLog.logInfo(tag, "rendering seats: ${seats.sortedWith(SeatIdxComparator())}, seatViewCount=${parentView?.findViewById<GridLayout>(R.id.seatsContainer)!!.childCount}")

        seats.forEach {
            val seatView = getSeatView(it.idx) ?: return@forEach
            renderSeat(it, seatView)
        }
    }

    /**
     * Only the host view carries the room timer; stopTimer runs in a coroutine launched from this
     * delegate.
     */
    private fun stopRoomTimer() {
        getSeatView(SeatIdx.host())?.let { seatView ->
            launch { seatView.stopTimer() }
        }
    }

    /**
     * Observers are registered before initRoomSeats builds the views, and every handler skips
     * seats whose view is missing. Fans radio rooms get no seat layout and no seat observers, so
     * seatViews stays empty there. The CP block runs whatever the room type.
     */
    override fun onAttached() {
        val fragment = chatRoomFragment
        val model = fragment.chatRoomStateModel

        // only show seats when the room is not fans radio
        if (!model.roomDetails.isFansRadio) {
            val view = parentView.findViewById<FrameLayout>(R.id.seatContainer).inflateView(R.layout.partial_chat_room_seats)

            parentView.findViewById<FrameLayout>(R.id.seatContainer).addView(view)

            fragment.observe(model.seatController.seatsMapData, this@RoomSeatDelegate::updateSeats)
            fragment.observe(model.seatController.seatChanges, this@RoomSeatDelegate::updateSeat)
            fragment.observe(model.seatController.queueStatus, this@RoomSeatDelegate::updateRoomFunds)
            fragment.observe(model.rtcVoiceEngine.audioVolumeIndicationLiveData, this@RoomSeatDelegate::updateSeatPulseStatus)
            fragment.observe(model.timeLiveData, this@RoomSeatDelegate::updateRoomTimer)
            fragment.observe(model.seatsLiveData, this@RoomSeatDelegate::updateSeatTimers)

            initRoomSeats()
        }

        // Nodes and stages map both ways, OVER to ANNOUNCING and HEAT to CHOOSING, with any other
        // value falling back to PREPARING or READY. Only admins' node selections are sent, and the
        // shown node follows cpStageLiveData.
        if (model.roomCategory.isCp) {
            val cpProcess = fragment.requireView().findViewById<CpProcess>(R.id.cpProcess).apply {
                setVisible()
                nodeSelected = { node ->
                    if (fragment.chatRoomStateModel.isAdmin()) {
                        fragment.chatRoomStateModel.adminController.setCpState(when (node) {
                            CpProcessNode.OVER -> CpStage.ANNOUNCING
                            CpProcessNode.HEAT -> CpStage.CHOOSING
                            else -> CpStage.PREPARING
                        })
                    }
                }
            }

            fragment.observe(model.cpStageLiveData) {
                cpProcess.setSelectedNode(when (it) {
                    CpStage.ANNOUNCING -> CpProcessNode.OVER
                    CpStage.CHOOSING -> CpProcessNode.HEAT
                    else -> CpProcessNode.READY
                })
            }
        }
    }

    override fun release() {
        // Stops the pulse animation on every registered view; timers are left as they are.
        seatViews.values.forEach { it.stopPulse() }
    }

    /**
     * Needs an occupied host seat and a logged-in account. It fetches the host's guardians and
     * keeps those from the current user that have not expired. It then takes the first open seat
     * whose guardGrade matches one of them; failing that, it offers the first open seat whose
     * grade has a product in the backpack; failing that, it shows the purchase menu.
     */
    fun askForGuardSeat() {
        // The !! throws a NullPointerException if the map has no host entry.
        chatRoomStateModel.seatController.getSeatsMap2()[SeatIdx.host()]!!.run {
            if (!isOccupied) {
                showMessage("请等待主持人上主播位后再试")
                return
            }

            val hostUser = userInfo

            val account = login.currentAccount
            if (account == null) {
                showMessage("请先登录")
                return
            }

            launch {
                chatRoomStateModel.getRadioGuardians(userId, account.token).fold(
                        { showMessage("系统异常暂时无法排麦，请稍后或重起应用后再试。错误信息：${it.message}") },
                        { guardians ->
                            AppLog.logInfo(tag, "getSeatGuardians of user ${userId}: $guardians")

                            // A guardian counts only if its fromUserId equals login.token and its
                            // expire time is still ahead.
                            val validGuardians = guardians.filter { it.fromUserId == login.token && it.expire.isAfterNow() }

                            if (validGuardians.isNotEmpty()) {
                                chatRoomStateModel.seatController.getSeats2().forEach { seat ->
                                    if (seat.isOpen() && validGuardians.any { it.grade == seat.guardGrade }) {
                                        chatRoomStateModel.seatController.takeSeat(seat.idx, true)
                                        // Leaves both forEach and the success lambda, so the
                                        // backpack and purchase steps are skipped.
                                        return@fold Unit
                                    }
                                }
                            }

                            val property = chatRoomStateModel.personalProperty
                            // This backpack step runs whatever the guardians list held.
                            chatRoomStateModel.seatController.getSeats2().forEach { seat ->
                                if (seat.isOpen()) {
                                    val guardianInBackpack = property.findSeatProduct(seat.guardGrade)?.item
                                    if (guardianInBackpack != null) {
                                        val guardProduct = metadata.findSeatGuard(seat.guardGrade)
                                        ConfirmDialog(baseActivity,
                                                title = "背包中已有${guardianInBackpack.title}，是否使用以上麦？",
                                                message = "使用后${guardProduct?.period?.toDays()}天内都可以上麦") {
                                            sendGuardToHostAndTakeSeat(guardianInBackpack, hostUser)
                                        }.show()

                                        return@fold Unit
                                    }
                                }
                            }

                            showBuySeatGuardianMenu(hostUser, validGuardians)
                        }
                )
            }
        }
    }

    /**
     * The map argument is not read; renderSeats reads the seats from roomDetails.
     */
    private fun updateSeats(seats: Map<SeatIdx, Seat>) {
        renderSeats()
    }

    fun getSeatView(seatIdx: SeatIdx): SeatView? =
            seatViews[seatIdx]

    /**
     * Does nothing when the user already holds a seat. With no queue position it asks to apply for
     * the mic; with one it shows the queue dialog.
     */
    fun onSeatClicked(seatIdx: SeatIdx = SeatIdx.NO_SEAT) {
        if (!chatRoomStateModel.seatController.hasSeat()) {
            if (!chatRoomStateModel.seatController.hasQueuePosition())
                showRequestMicDialog(seatIdx)
            else
                showUserTagDialog()
        }
    }

    fun showUserTagDialog() {
        val fragment = chatRoomFragment

        SeatQueueDialog(fragment.baseActivity,
                fragment.metadata,
                fragment.userTagDisplayHelper,
                chatRoomStateModel).show()
    }

    /**
     * The host timer is stopped before the model leaves the room.
     */
    fun leaveRoom() {
        stopRoomTimer()
        chatRoomStateModel.leaveRoom()
    }

    /**
     * The checks run in order: already seated shows a toast; the host seat is for admins only; in
     * non-radio rooms admins take the seat directly and others go through onSeatClicked; radio
     * rooms use the per-seat guard flow, and only when the map holds the seat.
     */
    private fun clickSeat(idx: SeatIdx) {
        // only user without a seat can click to take seat from other seats
        if (chatRoomStateModel.seatController.hasSeat()) {
            Toast.makeText(chatRoomFragment.requireActivity(), "已经有座位了, 如果想换座位请先下麦", Toast.LENGTH_SHORT).show()
        } else if (idx.isHostSeat()) {
            if (chatRoomStateModel.isAdmin()) {
                chatRoomStateModel.seatController.takeSeat(idx)
            } else {
                Toast.makeText(chatRoomFragment.requireActivity(), "只有房间管理员才能上主播位", Toast.LENGTH_SHORT).show()
            }
        } else if (!roomCategory.isRadio) {
            if (chatRoomStateModel.isAdmin()) {
                chatRoomStateModel.seatController.takeSeat(idx)
            } else {
                onSeatClicked(idx)
            }
        } else {
            chatRoomStateModel.seatController.getSeatsMap2()[idx]?.let {
                askForGuardSeat(it)
            }
        }
    }

    /**
     * Sends one unit of the product to the host as a gift, with the host's current seat index. A
     * failure goes to onFailure. On success the backpack is refreshed, because the item was spent,
     * and then a seat of that grade is taken.
     */
    private fun sendGuardToHostAndTakeSeat(guardian: Product, toUser: ChatRoomUserInfo) {
        val donate = Donate(guardian.id, toUser.userId, toUser.nickName, login.token, login.currentAccount.user.profile.nickName, 1,
                chatRoomStateModel.seatController.getSeatIdxOfUser(toUser.userId))
        fetchAndUse(this, {
            umbrellaAPI.sendGift(chatRoom.id,
                    login.currentAccount,
                    listOf(donate),
                    Donate.From.ChatRoom)
        }) {
            it.fold(::onFailure) {
                personalProperty.refreshBackpack()

                takenGuardSeat(guardian, toUser)
            }
        }
    }

    /**
     * A null value is treated as RoomFunds.EMPTY. When showFunds is true each view gets its seat's
     * amount, or zero if the seat has no entry; when it is false, fund is left untouched and only
     * showFund is switched off.
     */
    private fun updateRoomFunds(funds: RoomFunds?) {
        val actualFunds = funds ?: RoomFunds.EMPTY

        chatRoomStateModel.seatController.getSeatsMap2().values.forEach {
            getSeatView(it.idx)?.apply {
                if (actualFunds.showFunds) {
                    val seatFunds = actualFunds.items[it.idx]

                    fund = seatFunds?.amount ?: Diamonds.zero()
                }

                showFund = actualFunds.showFunds
            }
        }

        SpannableStringBuilder("贡献榜\n").append(colorSpan(actualFunds.weeklyIncome.showValue.toString(), ContextCompat.getColor(chatRoomFragment.baseActivity, R.color.colorTextYellow)))
    }

    /**
     * Does nothing unless logged in. It refreshes the host's guardians in the background with true
     * as the third argument, then takes the first open seat of the product's grade; if none is
     * open, a dialog says the seat is taken.
     */
    private fun takenGuardSeat(product: Product, toUser: ChatRoomUserInfo) {
        val account = login.currentAccount

        if (account != null) {
            launch {
                chatRoomStateModel.getRadioGuardians(toUser.userId, account.token, true)
            }

            val seat = chatRoomStateModel.seatController.getSeats2().find { it.guardGrade == product.grade && it.isOpen() }
            if (seat != null) {
                chatRoomStateModel.seatController.takeSeat(seat.idx, true)
            } else {
                ConfirmDialog(baseActivity, title = "${product.title}位现在有人了，请等待座位空出或更换其它座位") { }.show()
            }
        }
    }

    /**
     * The per-seat version of the guard flow: a server guardian must also match this seat's grade,
     * and the backpack lookup uses that grade. Unlike the no-argument version, it does no account
     * null check and passes the full guardians list to the purchase menu.
     */
    private fun askForGuardSeat(seat: Seat) {
        chatRoomStateModel.seatController.getSeatsMap2()[SeatIdx.host()]!!.run {
            if (!isOccupied) {
                showMessage("请等待主持人上主播位后再试")
                return
            }

            val hostUser = userInfo

            val grade = seat.guardGrade

            launch {
                chatRoomStateModel.getRadioGuardians(userId, login.token).fold(
                        { showMessage("系统异常暂时无法排麦，请稍后或重起应用后再试。错误信息：${it.message}") },
                        { guardians ->
                            AppLog.logInfo(tag, "getSeatGuardians of user ${userId}: $guardians")

                            val guardian = guardians.find { it.fromUserId == login.token && it.expire.isAfterNow() && it.grade == grade }
                            if (guardian != null) {
                                chatRoomStateModel.seatController.takeSeat(seat.idx, true)
                            } else {
                                val guardianInBackpack = chatRoomStateModel.personalProperty.findSeatProduct(grade)?.item
                                if (guardianInBackpack != null) {
                                    val guardProduct = metadata.findSeatGuard(seat.guardGrade)
                                    ConfirmDialog(baseActivity,
                                            title = "背包中已有${guardianInBackpack.title}，是否使用以上麦？",
                                            message = "使用后${guardProduct?.period?.toDays()}天内都可以上麦") {
                                        sendGuardToHostAndTakeSeat(guardianInBackpack, hostUser)
                                    }.show()
                                } else {
                                    showBuySeatGuardianMenu(hostUser, guardians)
                                }
                            }
                        }
                )
            }
        }
    }

    /**
     * Builds one option per product in seatGuardProducts, labelled with title, diamond price and
     * period in days. If the user holds an unexpired guardian of the same grade, a smaller grey
     * line with its expiry is added to the label. Picking an option starts
     * buySeatGuardianAndGetSeat. The work runs on Dispatchers.Main.
     */
    private fun showBuySeatGuardianMenu(toUser: ChatRoomUserInfo, guardiansHave: List<RadioGuardian>) {
        launch(Dispatchers.Main) {
            val items = metadata.seatGuardProducts.map { guardian ->
                val tpl = "${guardian.title}：${guardian.price.transformDiamonds()}/${guardian.period.toDays()}天"

                val guardianHave = guardiansHave.find { it.expire.isAfterNow() && it.fromUserId == login.token && it.grade == guardian.grade }
                val title = SpannableStringBuilder(tpl)
                if (guardianHave != null) {
                    val validTime = SpannableStringBuilder("\n" + "有效期至" + guardianHave.expire)
                    // 0.6f scales the expiry line to 60% of the label's text size.
                    validTime.applyRelativeSize(0.6f)
                    validTime.colorSpan(ContextCompat.getColor(baseActivity, R.color.colorTextGray))
                    title.append(validTime)
                }

                DialogOption(title, guardian.id, { buySeatGuardianAndGetSeat(guardian, toUser) })
            }

            // room title and nickname are user supplied, so they are escaped before being parsed as HTML
            val title = Html.fromHtml("是否给<font color='#4CD3EA'>${TextUtils.htmlEncode(chatRoomStateModel.roomDetails.title.toString())}</font>的<font color='#22D4D0'>${TextUtils.htmlEncode(toUser.nickName.toString())}</font>开通电台守护")

            chatRoomFragment.chatRoomMenus.showOptionDialog(items, title)
        }
    }

    /**
     * Asks personalProperty what a purchase of quantity 1 needs, binds two callbacks to it through
     * chargeController, and runs it. One callback sends the product to the host and then takes a
     * seat; the other goes straight to takenGuardSeat. The binding has to come before runHandler
     * so those callbacks are in place when the action runs.
     */
    private fun buySeatGuardianAndGetSeat(guardian: Product, toUser: ChatRoomUserInfo) {
        val action = chatRoomStateModel.personalProperty.actionRequiredForPurchase(guardian, 1)
        val donates = listOf(Donate(
                guardian.id,
                toUser.userId,
                toUser.nickName,
                login.token,
                login.nickname,
                1,
                chatRoomStateModel.seatController.getSeatIdxOfUser(toUser.userId)
        ))

        chatRoomFragment.chargeController.bindActionHandler(action, donates, chatRoomStateModel.roomId, PingppPayment(baseActivity), {
            sendGuardToHostAndTakeSeat(guardian, toUser)
        }, {
            takenGuardSeat(guardian, toUser)
        }, ChargeController.ChargeScenario.电台守护)

        action.runHandler()
    }

    /**
     * The view update is posted, but the click listener is set at once from the seat's current
     * state, so every render replaces the earlier listener. OCCUPIED opens the context menu, OPEN
     * goes to clickSeat, and any other state only sends a debug report.
     */
    private fun renderSeat(seat: Seat, seatView: SeatView) {
        AppLog.logInfo(tag, "rendering seat: $seat")

        seatView.postApply {
            this.updateSeat(seat)
        }

        val clickListener: () -> Unit = when (seat.state) {
            SeatState.OCCUPIED -> ({ chatRoomFragment.chatRoomMenus.showSeatContextMenu(seat) })
            SeatState.OPEN -> ({ clickSeat(seat.idx) })
            else -> ({
                TalkingDataHelper.reportDebugMonitor("renderSeat.clicked.unexpected", mapOf(
                        "roomId" to chatRoomStateModel.roomId,
                        "seatIdx" to seat.idx,
                        "seatState" to seat.state))
            })
        }

        seatView.setOnClickListener { clickListener() }
    }

    /**
     * Null updates and seats without a registered view are ignored.
     */
    private fun updateSeat(updatedSeat: Seat?) {
        updatedSeat?.let { seat ->
            AppLog.logInfo(tag, "update seat: $seat")

            getSeatView(seat.idx)?.let { seatView ->
                renderSeat(seat, seatView)
            }
        }
    }

    /**
     * Only the host view shows the room time; a null value leaves it as it is.
     */
    private fun updateRoomTimer(time: Time?) {
        time?.let {
            chatRoomFragment.requireView().findViewById<SeatView>(R.id.seatHostView).timer = it
        }
    }

    /**
     * Reports and returns if the seat map is null or empty. A seat pulses when volumes is non-null
     * and either it belongs to the current user with the mic OPEN, or some entry's uid, as a
     * string, equals the seat's userId with volume above zero. For example, uid 42 with volume 0
     * does not pulse seat user "42". When volumes is null every pulse stops.
     */
    private fun updateSeatPulseStatus(volumes: List<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        val seats = chatRoomStateModel.seatController.getSeatsMap2()
        if (seats == null) {
            TalkingDataHelper.reportChatRoomSeatPulseFailure(chatRoomStateModel.roomId, SeatIdx.NO_SEAT, "seats list is null")

            return
        } else if (seats.isEmpty()) {
            TalkingDataHelper.reportChatRoomSeatPulseFailure(chatRoomStateModel.roomId, SeatIdx.NO_SEAT, "seats list is empty")

            return
        }

        for (seat in seats.values) {
            val seatView = getSeatView(seat.idx)
            if (seatView == null) {
                // A missing view is reported only when the seat index is at most guestSeatNum;
                // other missing views are skipped without a report.
                if (seat.idx.idx <= chatRoomStateModel.roomDetails.guestSeatNum) TalkingDataHelper.reportChatRoomSeatPulseFailure(chatRoomStateModel.roomId, seat.idx, "seatView of ${seat.idx} is null")

                continue
            }

            val shouldPulse = volumes?.let {
                // if the user is me and the mic is open, pulse regardless of the volume
                if (login.isCurrentUser(seat.userId) && chatRoomStateModel.seatController.getMicState() == MicState.OPEN) {
                    true
                } else {
                    it.any { info ->
                        info.uid.toString() == seat.userId && info.volume > 0
                    }
                }
            } ?: false

            if (shouldPulse) {
                seatView.startPulse()
            } else {
                seatView.stopPulse()
            }
        }
    }

    /**
     * Skips the host seat, whose timer comes from updateRoomTimer, and NO_SEAT entries; a null map
     * does nothing.
     */
    private fun updateSeatTimers(timers: Map<SeatIdx, SeatTimer>?) {
        timers?.values?.forEach {
            if (!it.seatIdx.isHostSeat() &&
                    !it.seatIdx.isNoSeat) {
                getSeatView(it.seatIdx)?.apply {
                    timer = it.timer
                }
            }
        }
    }
}
