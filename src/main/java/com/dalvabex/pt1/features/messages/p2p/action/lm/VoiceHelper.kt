/*
 * Coordinates one voice call at a time by routing every state change, in-call setting and command
 * through in-app broadcasts. Callers drive it through InstructionsController, VoiceStateController
 * and InCallStateController, which send Intents whose actions come from the State, Instructions
 * and InCallState enums. The three receivers registered in init turn those Intents back into
 * voiceCallState updates and into calls on the bound VoiceStateListener, VoiceInstructions and
 * InCallStateCallBack objects. CallObserve feeds the same path from recent tip messages sent by
 * the other party. Commands are serialized through instructionsQue: one is broadcast at a time,
 * and the next waits until the gate is reopened.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.util.AppLog
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Log tag shared with the default methods of VoiceStateListener.
 */
const val VoiceHelperTag = "VoiceHelper"

/**
 * Extra names for the target and the mode; their values equal the literal keys put on the
 * VoiceCallService start intents below.
 */
const val targetId_key = "targetId"
const val model_key = "model"
private const val mute_key = "mute_key"
private const val error_key = "error_key"
private const val duration_key = "durationr_key"
private const val hf_key = "hf_key"

class VoiceHelper(private val context: Context, private val serviceManager: ServiceManager) {

    /**
     * Any number of state and in-call listeners may be bound, but only one VoiceInstructions
     * listener is held, and binding another replaces it.
     */
    private var voiceStateListeners: ArrayList<VoiceStateListener> = ArrayList()
    private var inCallStateCallBacks: ArrayList<InCallStateCallBack> = ArrayList()
    private var voiceInstructionsListener: VoiceInstructions? = null

    /**
     * Gate for the instruction queue. It is true from the moment an instruction is broadcast until
     * something reopens it: a connecting state broadcast, VoiceStateController.execute, a join
     * instruction while connecting, or the idle state.
     */
    private var isExecuteInstruction = false

    private val stateReceiver = VoiceCallStateReceiver()
    private val inCallStateReceiver = InCallStateReceiver()
    private val instructionsReceiver = VoiceCallInstructionsReceiver()

    val inCallStateController = InCallStateController()
    val stateController = VoiceStateController()
    val instructionsController = InstructionsController()
    val callObserve = CallObserve()

    /**
     * Within this class it is written only by the state receiver, so a change requested through a
     * broadcast is not visible here until that broadcast is delivered.
     */
    @Volatile
    var voiceCallState: State = State.idle

    /**
     * The other party of the current call. It starts as the own account id and is reset to it on
     * idle; call() sets it, and so does an incoming request that arrives while idle.
     */
    private var targetId: String = Account.instance.accountId

    /**
     * Pending instructions, taken in FIFO order by executeInstruction.
     */
    private val instructionsQue = ConcurrentLinkedDeque<Instructions>()

    /**
     * Receivers are registered at construction, so broadcasts from the controllers reach them as
     * soon as the helper exists.
     */
    init {
        registerAppReceiver(stateReceiver, getStateFilter())
        registerAppReceiver(instructionsReceiver, getInstructionsFilter())
        registerAppReceiver(inCallStateReceiver, getIinCallStateReceiverFilter())
    }

    /**
     * From API 33 the not-exported flag keeps these receivers from accepting broadcasts sent by
     * other apps; older versions register without flags.
     */
    private fun registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Each instruction is queued first and then the queue is tried, so while the gate is closed it
     * just waits its turn.
     */
    private fun addInstruction(instructions: Instructions) {
        instructionsQue.add(instructions)
        executeInstruction()
    }

    /**
     * Sends at most one instruction per call. Example: with the state at connecting, the gate open
     * and the queue [hungUp, cancel], the gate closes, hungUp is broadcast and cancel stays queued
     * until the gate reopens. In idle every pending instruction is dropped instead, since there is
     * no call to act on.
     */
    private fun executeInstruction() {
        if (isExecuteInstruction) return

        if (instructionsQue.size <= 0) return

        if (voiceCallState == State.idle) {
            instructionsQue.clear()
            return
        }

        isExecuteInstruction = true
        val instruction = instructionsQue.poll()
        sendBroadcast(instruction.action)
    }


    /**
     * Called on idle: reopens the gate and discards anything queued.
     */
    private fun finishInstruction() {
        isExecuteInstruction = false
        instructionsQue.clear()
    }

    /**
     * Broadcast carrying only an action, used where no extras are needed.
     */
    private fun sendBroadcast(action: String) {
        context.sendBroadcast(Intent().apply {
            this.action = action
        })
    }

    private fun sendBroadcast(intent: Intent) {
        context.sendBroadcast(intent)
    }

    /**
     * Adds the given listeners, then replays the current state to the newly passed ones so a
     * screen opened mid-call is brought up to date. Only waitForTarget, waitForOwn, connecting,
     * connected and idle are replayed; in other states the new listener hears nothing until the
     * next change.
     */
    fun bind(
            voiceStateListener: VoiceStateListener? = null,
            voiceInstructionsListener: VoiceInstructions? = null,
            inCallStateCallBack: InCallStateCallBack? = null
    ) {
        voiceStateListener?.also {
            voiceStateListeners.add(it)
        }

        inCallStateCallBack?.also {
            inCallStateCallBacks.add(it)
        }

        voiceInstructionsListener?.also {
            this.voiceInstructionsListener = it
        }

        when (this.voiceCallState) {
            State.prepareToCall -> {

            }

            State.waitForTarget -> {
                voiceStateListener?.waitForTarget(targetId)
            }

            State.waitForOwn -> {
                voiceStateListener?.waitForOwn(targetId)
            }

            State.prepareAccept -> {

            }

            // A connecting call also pushes the stored isHf and isMute flags so the in-call
            // controls show the current settings.
            State.connecting -> {
                voiceStateListener?.connecting(targetId)
                val hf = inCallStateController.isHf
                val isMute = inCallStateController.isMute

                inCallStateCallBack?.hF(hf)
                inCallStateCallBack?.mute(isMute)
            }

            State.connected -> {
                voiceStateListener?.connected(targetId)
            }

            State.error -> {

            }

            State.hungUp -> {

            }

            State.cancel -> {

            }
            State.newCallIn -> {

            }
            State.refuse -> {

            }
            State.idle -> {
                voiceStateListener?.idle()
            }
        }
    }

    /**
     * Each non-null argument is detached; null arguments are skipped.
     */
    fun unbind(
            voiceStateListener: VoiceStateListener? = null,
            voiceInstructionsListener: VoiceInstructions? = null,
            inCallStateCallBack: InCallStateCallBack? = null
    ) {
        voiceStateListener?.also {
            voiceStateListeners.remove(it)
        }

        inCallStateCallBack?.also {
            inCallStateCallBacks.remove(it)
        }

        voiceInstructionsListener?.also {
            this.voiceInstructionsListener = null
        }
    }

    /**
     * Call states. Each action string is the broadcast action the state receiver listens for, and
     * the receiver sets voiceCallState from it, except for error and newCallIn, which only notify
     * listeners.
     */
    enum class State(val action: String) {
        prepareToCall("com.dalvabex.pt1.voicecall.state.prepareToCall"),

        prepareAccept("com.dalvabex.pt1.voicecall.state.prepareAccept"),

        waitForOwn("com.dalvabex.pt1.voicecall.state.waitForOwn"),

        waitForTarget("com.dalvabex.pt1.voicecall.state.waitForTarget"),

        connecting("com.dalvabex.pt1.voicecall.state.connecting"),

        connected("com.dalvabex.pt1.voicecall.state.connected"),

        error("com.dalvabex.pt1.voicecall.state.error"),

        hungUp("com.dalvabex.pt1.voicecall.state.hangup"),

        cancel("com.dalvabex.pt1.voicecall.state.cancel"),

        refuse("com.dalvabex.pt1.voicecall.state.refuse"),

        idle("com.dalvabex.pt1.voicecall.state.idle"),

        newCallIn("com.dalvabex.pt1.voicecall.state.newCallIn"),
    }


    /**
     * Commands broadcast to the instructions receiver, which turns each one into a call on the
     * VoiceInstructions listener. Every one except cancelByBusy, mute and handsFree is sent
     * through instructionsQue.
     */
    enum class Instructions(val action: String) {
        mute("com.dalvabex.pt1.voicecall.instructions.mute"),
        hungUp("com.dalvabex.pt1.voicecall.instructions.hangUp"),
        cancel("com.dalvabex.pt1.voicecall.instructions.cancel"),
        handsFree("com.dalvabex.pt1.voicecall.instructions.handsFree"),
        refuse("com.dalvabex.pt1.voicecall.instructions.refuse"),
        cancelByBusy("com.dalvabex.pt1.voicecall.instructions.cancelByBusy"),
        join("com.dalvabex.pt1.voicecall.instructions.join"),
        failed("com.dalvabex.pt1.voicecall.instructions.failed"),
        answer("com.dalvabex.pt1.voicecall.instructions.answer"),
    }

    /**
     * Reports of in-call settings, delivered to every InCallStateCallBack by the in-call receiver.
     */
    enum class InCallState(val action: String) {
        mute("com.dalvabex.pt1.voicecall.InCallState.mute"),
        handsFree("com.dalvabex.pt1.voicecall.InCallState.handsFree"),
        duration("com.dalvabex.pt1.voicecall.InCallState.duration"),
    }

    /**
     * An incoming tip message is handled only when its whole content equals one of these strings
     * exactly.
     */
    enum class CallEvent(val content: String) {
        request("连麦"), cancel("取消"), hungUp("结束"), refuse("拒绝"), answer("接听"), mute("静音"), handsFree("免提"), failed("失败"), busy("占线"),
    }

    /**
     * Entry points for the local user's commands.
     */
    inner class InstructionsController {
        /**
         * A call can only start from idle. targetId is stored before the broadcast so the state
         * receiver passes it to listeners. In any other state an error broadcast carries
         * VoiceCallError.repeatCall, and the current call is left untouched.
         */
        fun call(targetId: String) {
            if (voiceCallState == State.idle) {
                this@VoiceHelper.targetId = targetId
                sendBroadcast(Intent(State.prepareToCall.action).apply {
                    putExtra("targetId", targetId)
                })
            } else {
                sendBroadcast(Intent(State.error.action).apply {
                    putExtra("error_key", VoiceCallError.repeatCall)
                })
            }
        }

        /**
         * These go through the queue, so each runs only when the gate is open and is dropped if
         * the state is idle.
         */
        fun hangUp() {
            addInstruction(Instructions.hungUp)
        }

        fun cancel() {
            addInstruction(Instructions.cancel)
        }

        fun refuse() {
            addInstruction(Instructions.refuse)
        }

        fun answer() {
            addInstruction(Instructions.answer)
        }

        fun error() {
            addInstruction(Instructions.failed)
        }
    }

    /**
     * Reports from the call side. Each method only broadcasts a state, and the receiver applies
     * it.
     */
    inner class VoiceStateController {
        /**
         * The same event means waitForTarget for an outgoing call, while the state is still
         * prepareToCall, and waitForOwn in any other state.
         */
        fun started() {
            if (voiceCallState == State.prepareToCall) {
                sendBroadcast(State.waitForTarget.action)
            } else {
                sendBroadcast(State.waitForOwn.action)
            }
        }

        /**
         * Broadcasts the connecting state; the receiver for that state also reopens the
         * instruction gate.
         */
        fun connected() {
            sendBroadcast(State.connecting.action)

        }

        fun error(connectError: VoiceCallError) {
            sendBroadcast(Intent(State.error.action).apply {
                putExtra("error_key", connectError)
            })
        }

        /**
         * Broadcasts the connected state.
         */
        fun connect() {
            sendBroadcast(State.connected.action)
        }

        /**
         * An offline target is reported the same way as a hang-up.
         */
        fun targetOffline() {
            sendBroadcast(State.hungUp.action)
        }

        fun hungUped() {
            sendBroadcast(State.hungUp.action)
        }

        fun canceled() {
            sendBroadcast(State.cancel.action)
        }

        fun refused() {
            sendBroadcast(State.refuse.action)
        }

        fun cleared() {
            sendBroadcast(State.idle.action)
        }

        fun targetMuteAudio() {

        }

        /**
         * Reopens the gate and sends the next queued instruction, if any. Call it once the
         * previous instruction has been carried out, otherwise later instructions stay queued.
         */
        fun execute() {
            isExecuteInstruction = false
            executeInstruction()
        }
    }

    /**
     * Message observer that is itself the callback registered with the message service; it turns
     * recent tip messages from the other party into states and instructions.
     */
    inner class CallObserve : (IMMessage) -> Unit {

        /**
         * Pass true to start observing and false to stop; the same instance is registered and
         * removed.
         */
        fun monitorVoiceCall(isStart: Boolean) {
            if (isStart) serviceManager.messageService.observeMessage(this) else serviceManager.messageService.removeObserve(this)
        }

        /**
         * Only tip messages at most 30 s old are considered; other types, older messages and
         * unknown content are ignored.
         */
        override fun invoke(msg: IMMessage) {
            if (msg.msgType != MsgTypeEnum.tip) {
                return
            }

            if (!checkedTimeValid(msg.time)) {
                return
            }

            val content = msg.content

            when (content) {
                CallEvent.request.content -> {
                    requestForVoiceByTarget(msg)
                }

                CallEvent.cancel.content -> {
                    cancelForVoiceByTarget(msg)
                }

                CallEvent.hungUp.content -> {
                    hungUpForVoiceByTarget(msg)
                }

                CallEvent.answer.content -> {
                    answerForVoiceByTarget(msg)
                }

                CallEvent.mute.content -> {
                    muteForVoiceByTarget(msg)
                }

                CallEvent.handsFree.content -> {
                    handsFreeForVoiceByTarget(msg)
                }

                CallEvent.refuse.content -> {
                    refuseVoiceByTarget(msg)
                }

                CallEvent.busy.content -> {
                    cancelByVoiceByTarget(msg)
                }

                CallEvent.failed.content -> {
                    failedByVoiceByTarget(msg)
                }
            }
        }

        /**
         * As in the other handlers, a message from anyone other than targetId is only logged. From
         * the target, this one broadcasts a targetConnectError error directly, outside the queue.
         */
        private fun failedByVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")

            } else {
                AppLog.logInfo("VoiceHelper", "对方连接失败")
                sendBroadcast(Intent(State.error.action).apply {
                    putExtra("error_key", VoiceCallError.targetConnectError)
                })
            }
        }

        /**
         * The target reported it is busy, so the outgoing attempt ends as a busyCall error.
         */
        private fun cancelByVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")
                return
            }
            sendBroadcast(Intent(State.error.action).apply {
                putExtra("error_key", VoiceCallError.busyCall)
            })
        }

        /**
         * Hands-free and mute reports from the target are only logged; nothing changes locally.
         */
        private fun handsFreeForVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")
            } else {
                AppLog.logInfo("VoiceHelper", "对方免提了")
            }
        }

        private fun muteForVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")

            } else {
                AppLog.logInfo("VoiceHelper", "对方静音了")

            }
        }

        /**
         * Queues join. If join is broadcast while connecting, it only reopens the gate; otherwise
         * the VoiceInstructions listener joins.
         */
        private fun answerForVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")

            } else {
                AppLog.logInfo("VoiceHelper", "对方接听了")

                addInstruction(Instructions.join)
            }
        }

        /**
         * A hang-up, cancel or refusal by the target is queued as the matching local instruction.
         * It runs after any instruction already in progress and is dropped if the state is already
         * idle.
         */
        private fun hungUpForVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")
            } else {
                AppLog.logInfo("VoiceHelper", "对方挂断了")
                addInstruction(Instructions.hungUp)
            }
        }

        private fun cancelForVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")
            } else {
                AppLog.logInfo("VoiceHelper", "对方取消了")
                addInstruction(Instructions.cancel)
            }
        }

        private fun refuseVoiceByTarget(msg: IMMessage) {
            if (msg.fromAccount != targetId) {
                AppLog.logInfo("VoiceHelper", "非法指令：非当前通话用户")
            } else {
                AppLog.logInfo("VoiceHelper", "对方拒绝了")
                addInstruction(Instructions.refuse)
            }
        }

        /**
         * Every request first announces newCallIn with the caller's id. While idle, the caller
         * becomes targetId and prepareAccept starts the service in accept mode. Otherwise a
         * cancelByBusy instruction is broadcast directly, outside the queue, and targetId stays on
         * the current call.
         */
        private fun requestForVoiceByTarget(msg: IMMessage) {
            AppLog.logInfo("VoiceHelper", "对方呼叫了")
            sendBroadcast(Intent(State.newCallIn.action).apply {
                putExtra("targetId", msg.fromAccount)
            })

            if (voiceCallState == State.idle) {
                targetId = msg.fromAccount
                sendBroadcast(Intent(State.prepareAccept.action).apply {
                    putExtra("targetId", msg.fromAccount)
                })
            } else {

                sendBroadcast(Intent(Instructions.cancelByBusy.action).apply {
                    putExtra("targetId", msg.fromAccount)
                })
            }
        }

        /**
         * Checks the message's age against the device clock. A message sent 31000 ms ago gives
         * 31000 > 30000 and is rejected, one 30000 ms old is accepted, and a timestamp ahead of
         * the clock gives a negative age and is accepted.
         */
        private fun checkedTimeValid(msgTime: Long): Boolean {
            val currentTime = System.currentTimeMillis()
            val duration = currentTime - msgTime
            return duration <= 30 * 1000
        }
    }

    /**
     * Holds the local hands-free and mute flags. changedTo…, muted and unMuted record a change
     * that has already happened and report it, while mute() and hf() request a toggle.
     */
    inner class InCallStateController {
        var isHf = false
        var isMute = false

        /**
         * Records the new audio route before reporting it, so a later bind replays the same value.
         */
        fun changedToReceiverMode() {
            isHf = false
            sendBroadcast(Intent(InCallState.handsFree.action).apply {
                putExtra("hf_key", false)
            })

        }

        fun changedToHornMode() {
            isHf = true
            sendBroadcast(Intent(InCallState.handsFree.action).apply {
                putExtra("hf_key", true)
            })

        }

        fun muted() {
            isMute = true
            sendBroadcast(Intent(InCallState.mute.action).apply {
                putExtra("mute_key", true)
            })
        }

        fun unMuted() {
            isMute = false
            sendBroadcast(Intent(InCallState.mute.action).apply {
                putExtra("mute_key", false)
            })
        }

        /**
         * Elapsed call time is only forwarded; nothing is stored here.
         */
        fun duration(duration: Long) {
            sendBroadcast(Intent(InCallState.duration.action).apply {
                putExtra("durationr_key", duration)
            })
        }

        /**
         * Requests the opposite of the stored flag. For example, isMute false sends mute_key true,
         * and the instructions receiver calls mute(). isMute itself changes only when muted() or
         * unMuted() reports back. The request is ignored outside the connecting state.
         */
        fun mute() {
            if (voiceCallState == State.connecting) {
                sendBroadcast(Intent(Instructions.mute.action).apply {
                    putExtra("mute_key", !isMute)
                })
            } else {
                AppLog.logInfo("VoiceHelper", "only the connecting state can execute this Instruction")
            }
        }

        /**
         * Same toggle rule for hands-free: isHf true asks for receiver mode.
         */
        fun hf() {
            if (voiceCallState == State.connecting) {
                sendBroadcast(Intent(Instructions.handsFree.action).apply {
                    putExtra("hf_key", !isHf)
                })
            } else {
                AppLog.logInfo("VoiceHelper", "only the connecting state can execute this Instruction")
            }
        }
    }

    /**
     * Applies state broadcasts: updates voiceCallState, notifies every state listener, and starts
     * or stops the voice call service.
     */
    private inner class VoiceCallStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val helper = this@VoiceHelper
            when (action) {
                State.prepareToCall.action -> {
                    helper.voiceCallState = State.prepareToCall
                    helper.voiceStateListeners.forEach {
                        it.prepareToCall(helper.targetId)
                    }
                    // From API 26 the service is started as a foreground service, which then has
                    // to put itself in the foreground; earlier versions use startService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(Intent(context, VoiceCallService::class.java).apply {
                            putExtra("targetId", intent.getStringExtra("targetId"))
                            putExtra("model", Mode.request)
                        })
                    } else {
                        context.startService(Intent(context, VoiceCallService::class.java).apply {
                            putExtra("targetId", intent.getStringExtra("targetId"))
                            putExtra("model", Mode.request)
                        })
                    }
                }
                // Incoming call: the same service is started with Mode.accept instead of
                // Mode.request.
                State.prepareAccept.action -> {
                    helper.voiceCallState = State.prepareAccept
                    helper.voiceStateListeners.forEach {
                        it.prepareAccept()
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(Intent(context, VoiceCallService::class.java).apply {
                            putExtra("targetId", intent.getStringExtra("targetId"))
                            putExtra("model", Mode.accept)
                        })
                    } else {
                        context.startService(Intent(context, VoiceCallService::class.java).apply {
                            putExtra("targetId", intent.getStringExtra("targetId"))
                            putExtra("model", Mode.accept)
                        })
                    }
                }
                State.waitForOwn.action -> {
                    helper.voiceCallState = State.waitForOwn
                    helper.voiceStateListeners.forEach {
                        it.waitForOwn(helper.targetId)
                    }
                }
                // Only an outgoing call still in prepareToCall may move to waitForTarget; in any
                // other state the broadcast is ignored.
                State.waitForTarget.action -> {
                    if (helper.voiceCallState == State.prepareToCall) {
                        helper.voiceCallState = State.waitForTarget
                        helper.voiceStateListeners.forEach {
                            it.waitForTarget(helper.targetId)
                        }
                    }
                }
                // Errors notify listeners but leave voiceCallState unchanged; an extra that is
                // missing or is not a VoiceCallError is dropped.
                State.error.action -> {
                    val error = intent.getParcelableExtra<Parcelable>("error_key")
                    if (error is VoiceCallError) {
                        helper.voiceStateListeners.forEach {
                            it.error(error, helper.targetId)
                        }
                    }
                }
                State.hungUp.action -> {
                    helper.voiceCallState = State.hungUp
                    helper.voiceStateListeners.forEach {
                        it.hangUp(helper.targetId)
                    }
                }
                State.cancel.action -> {
                    helper.voiceCallState = State.cancel
                    helper.voiceStateListeners.forEach {
                        it.cancel(helper.targetId)
                    }
                }
                State.refuse.action -> {
                    helper.voiceCallState = State.refuse
                    helper.voiceStateListeners.forEach {
                        it.refuse(helper.targetId)
                    }
                }
                // End of any call: stop the service, restore targetId to the own account, notify
                // listeners, then clear the queue and reopen the gate so the next call starts
                // clean.
                State.idle.action -> {
                    helper.voiceCallState = State.idle
                    context.stopService(Intent(context, VoiceCallService::class.java))
                    helper.targetId = Account.instance.accountId
                    helper.voiceStateListeners.forEach {
                        it.idle()
                    }
                    helper.finishInstruction()
                }
                // Uses the caller id from the extra, because targetId is updated only afterwards,
                // and only when the call can be accepted.
                State.newCallIn.action -> {
                    val targetId = intent.getStringExtra("targetId")
                    helper.voiceStateListeners.forEach {
                        it.newCallIn(targetId)
                    }
                }
                // Listeners run before voiceCallState changes, so reading it inside the callback
                // still gives the previous state; the same holds for connecting.
                State.connected.action -> {
                    helper.voiceStateListeners.forEach {
                        it.connected(helper.targetId)
                    }
                    helper.voiceCallState = State.connected
                }
                // Entering connecting reopens the gate and sends any instruction queued earlier.
                State.connecting.action -> {
                    helper.voiceStateListeners.forEach {
                        it.connecting(helper.targetId)
                    }
                    helper.voiceCallState = State.connecting
                    helper.isExecuteInstruction = false
                    helper.executeInstruction()
                }
            }


        }
    }

    /**
     * Forwards in-call setting reports to every InCallStateCallBack; a missing extra defaults to
     * false or 0.
     */
    private inner class InCallStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val helper = this@VoiceHelper
            when (action) {
                InCallState.mute.action -> {
                    helper.inCallStateCallBacks.forEach {
                        it.mute(intent.getBooleanExtra("mute_key", false))
                    }
                }
                InCallState.duration.action -> {
                    helper.inCallStateCallBacks.forEach {
                        it.totalTime(intent.getLongExtra("durationr_key", 0L))
                    }
                }
                InCallState.handsFree.action -> {
                    helper.inCallStateCallBacks.forEach {
                        it.hF(intent.getBooleanExtra("hf_key", false))
                    }
                }
            }
        }
    }

    /**
     * Turns instruction broadcasts into calls on the single VoiceInstructions listener; nothing
     * happens when none is bound.
     */
    private inner class VoiceCallInstructionsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val helper = this@VoiceHelper

            when (action) {
                Instructions.handsFree.action -> {
                    // The extra carries the wanted mode: true means horn (hands-free), false means
                    // receiver.
                    if (intent.getBooleanExtra("hf_key", false)) {
                        helper.voiceInstructionsListener?.changToHornMode()

                    } else {
                        helper.voiceInstructionsListener?.changToReceiverMode()
                    }
                }
                Instructions.mute.action -> {
                    if (intent.getBooleanExtra("mute_key", false)) {
                        helper.voiceInstructionsListener?.mute()
                    } else {
                        helper.voiceInstructionsListener?.closeMute()
                    }
                }
                Instructions.hungUp.action -> {
                    helper.voiceInstructionsListener?.hungUp()
                }
                Instructions.cancel.action -> {
                    helper.voiceInstructionsListener?.cancel()
                }
                Instructions.refuse.action -> {
                    helper.voiceInstructionsListener?.refuse()
                }
                // The caller id extra is required here; requestForVoiceByTarget always sets it.
                Instructions.cancelByBusy.action -> {
                    helper.voiceInstructionsListener?.cancelByBusy(intent.getStringExtra("targetId")!!)
                }
                // While connecting, join only reopens the gate and moves on to the next queued
                // instruction; in other states it asks the listener to join.
                Instructions.join.action -> {
                    if (helper.voiceCallState == State.connecting) {
                        helper.isExecuteInstruction = false
                        helper.executeInstruction()
                    } else {
                        helper.voiceInstructionsListener?.join()
                    }
                }
                Instructions.answer.action -> {
                    helper.voiceInstructionsListener?.answer()
                }
                Instructions.failed.action -> {
                    helper.voiceInstructionsListener?.connectFailed()
                }
            }
        }
    }

    /**
     * Each filter lists every action of its enum, so a value added to an enum must also be added
     * here to be received.
     */
    companion object {
        private fun getIinCallStateReceiverFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction(InCallState.duration.action)
                addAction(InCallState.mute.action)
                addAction(InCallState.handsFree.action)
            }
        }

        private fun getInstructionsFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction(Instructions.mute.action)
                addAction(Instructions.handsFree.action)
                addAction(Instructions.hungUp.action)
                addAction(Instructions.cancel.action)
                addAction(Instructions.refuse.action)
                addAction(Instructions.cancelByBusy.action)
                addAction(Instructions.join.action)
                addAction(Instructions.failed.action)
                addAction(Instructions.answer.action)
            }
        }

        private fun getStateFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction(State.prepareToCall.action)
                addAction(State.prepareAccept.action)
                addAction(State.waitForOwn.action)
                addAction(State.waitForTarget.action)
                addAction(State.connecting.action)
                addAction(State.connected.action)
                addAction(State.error.action)
                addAction(State.hungUp.action)
                addAction(State.cancel.action)
                addAction(State.refuse.action)
                addAction(State.idle.action)
                addAction(State.newCallIn.action)
            }
        }
    }
}
