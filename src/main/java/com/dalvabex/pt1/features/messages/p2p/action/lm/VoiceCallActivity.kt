/*
 * Shows one voice call and turns call-state callbacks into button layouts. onCreate reads Mode and
 * target into the view model, loads the target's profile and binds the activity to voiceHelper as
 * both state listener and InCallStateCallBack, and onDestroy undoes the binding. Each state method
 * (waitForOwn, waitForTarget, connected, connecting) restyles the three VoiceCallBottomButtons. It
 * also installs click actions that send instructions through voiceHelper.instructionsController or
 * toggle mute and hf through inCallStateController. Refuse, cancel, error and hang-up are reported
 * to TalkingDataHelper, and idle closes the screen.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure.PermissionRequired
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.ActivityUtils
import com.dalvabex.pt1.util.AppLog
import com.tbruyelle.rxpermissions2.RxPermissions
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_voicecall.*

private const val VoiceCallActivityTag = "VoiceCallActivity"

class VoiceCallActivity : BaseActivity(), VoiceStateListener, InCallStateCallBack {
    private lateinit var viewModel: VoiceCallViewModel
    /**
     * Which side of the call this screen shows; read from the intent in onCreate and used to pick
     * toasts and the connected() layout.
     */
    private var mode = Mode.request
    /**
     * Grant flags gathered across the separate emissions of one permission request; both must be
     * true before the call is answered, and both are cleared after answering.
     */
    private var isRecordGranted = false
    private var isStorageGranted = false

    @Inject
    lateinit var voiceHelper: VoiceHelper

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers without an activity, such as
         * NotificationClickReceiver, start this screen.
         */
        fun start(context: Context, targetId: String, model: Mode) {
            val intent = Intent(context, VoiceCallActivity::class.java)
            intent.putExtra("targetId", targetId)
            intent.putExtra("model", model)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun layoutId() = R.layout.activity_voicecall

    @SuppressLint("CheckResult")
    private fun checkPermissionsAndAnswerCall() {
        // requestEach emits one result per permission, so the two grants arrive in separate
        // subscriber calls.
        RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    when {
                        permission.granted -> {
                            if (permission.name == Manifest.permission.RECORD_AUDIO) {
                                isRecordGranted = true
                            }

                            if (permission.name == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission.name == Manifest.permission.READ_EXTERNAL_STORAGE) {
                                isStorageGranted = true
                            }

                            // Example: a granted RECORD_AUDIO sets isRecordGranted, then a granted
                            // WRITE_EXTERNAL_STORAGE sets isStorageGranted, and that second
                            // emission answers. Resetting both flags makes the next tap request
                            // again instead of answering on stale flags.
                            if (isRecordGranted && isStorageGranted) {
                                voiceHelper.instructionsController.answer()
                                TalkingDataHelper.answerLm(viewModel.userId, viewModel.targetId)
                                isRecordGranted = false
                                isStorageGranted = false
                            }
                        }
                        // Denied but still askable: only a toast, so the user can tap answer
                        // again.
                        permission.shouldShowRequestPermissionRationale -> shortToast(PermissionRequired("麦克风", "录音").message)
                        else -> {
                            // Denied with no further prompt: a toast, then a hand-off to
                            // ActivityUtils.goToSettings.
                            shortToast(PermissionRequired("麦克风", "录音").message)
                            ActivityUtils.goToSettings(this)
                        }
                    }
                }
    }

    /**
     * A null user leaves the avatar and name unchanged.
     */
    private fun targetInfoHandler(user: User?) {
        user?.run {
            val avatar = this.profile.avatar
            avatar.loadAvatar(avatarIv)
            nameTv.text = this.profile.nickName
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before voiceHelper is used below.
        appComponent.inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VoiceCallViewModel::class.java).apply {
            // Requires the "model" extra; a missing one makes this cast throw.
            this@VoiceCallActivity.mode = intent.getSerializableExtra("model") as Mode
            // Without a targetId extra the own account id is used.
            targetId = intent.getStringExtra("targetId") ?: Account.instance.accountId

            // The observer is registered before getTargetInfo is called further down.
            observe(target, ::targetInfoHandler)
        }
        super.onCreate(savedInstanceState)
        viewModel.getTargetInfo()
        // Registers this activity both as state listener and as InCallStateCallBack; onDestroy
        // unbinds with the same arguments.
        voiceHelper.bind(this, inCallStateCallBack = this)
    }

    override fun onDestroy() {
        super.onDestroy()
        voiceHelper.unbind(this, inCallStateCallBack = this)
    }

    /**
     * 通话时长更新
     */
    override fun totalTime(duration: Long) {
        AppLog.logInfo("VoiceCallActivity", "connectTimer=====" + duration)
        // Converts milliseconds to whole seconds before formatting: 125000 becomes 125, and 999
        // becomes 0.
        totalTime.text = TimeUtils.getTimeString(duration.toInt() / 1000)
    }

    /**
     * 拒绝
     */
    override fun refuse(targetId: String) {
        super.refuse(targetId)
        TalkingDataHelper.refuseLm(viewModel.userId, targetId)
        if (mode == Mode.request) {
            shortToast("对方拒绝了您的连麦请求")
        }
    }

    override fun mute(state: Boolean) {
        AppLog.logInfo("VoiceCallActivity", "mute=====" + state)
        // Both branches install the same click action, inCallStateController.mute(). state only
        // picks the look, so the controller decides which way the toggle goes.
        if (state) {
            buttonLeft.mute {
                voiceHelper.inCallStateController.mute()
            }
        } else {
            buttonLeft.unMute {
                voiceHelper.inCallStateController.mute()
            }
        }
    }

    override fun hF(state: Boolean) {
        AppLog.logInfo("VoiceCallActivity", "hF=====" + state)
        // Same pattern as mute: state picks the handsFree or unHandsFree styling, and either click
        // calls inCallStateController.hf().
        if (state) {
            buttonRight.handsFree {
                voiceHelper.inCallStateController.hf()
            }
        } else {
            buttonRight.unHandsFree {
                voiceHelper.inCallStateController.hf()
            }
        }
    }

    override fun error(error: VoiceCallError, targetId: String) {
        // Codes follow VoiceCallError. 3 (local connection) shows the tip and sends error() after
        // 1500 ms. 4 (target connection) and 2 (busy) send cancel() after the same delay. 6
        // (channel busy) only toasts its message, and 1 and 5 get no UI here. Every code is
        // reported at the end.
        if (error.errorCode == 3) {
            tip.text = "连接失败"
            tip.setVisible()
            Handler().postDelayed({
                voiceHelper.instructionsController.error()
            }, 1500)
        }


        if (error.errorCode == 4) {
            tip.text = "连接失败"
            tip.setVisible()
            Handler().postDelayed({
                voiceHelper.instructionsController.cancel()
            }, 1500)
        }

        if (error.errorCode == 2) {
            tip.text = "对方正在通话中"
            tip.setVisible()
            Handler().postDelayed({
                voiceHelper.instructionsController.cancel()
            }, 1500)
        }

        if (error.errorCode == 6) {
            shortToast(error.errorMsg)
        }
        TalkingDataHelper.errorLm(viewModel.userId, targetId, error.errorMsg)
    }

    /**
     * prepareToCall, prepareAccept and newCallIn add nothing beyond the super implementation.
     */
    override fun prepareToCall(targetId: String) {
        super.prepareToCall(targetId)
    }

    override fun prepareAccept() {
        super.prepareAccept()
    }

    override fun waitForOwn(targetId: String) {
        // Incoming-call layout: refuse on the left, answer on the right, centre hidden; answering
        // goes through the permission check first.
        super.waitForOwn(targetId)
        buttonLeft.setVisible()
        buttonRight.setVisible()
        buttonCenter.setInvisible()
        callStateView.text = "邀请你进行语音通话"
        tip.text = "请用听筒接听"
        tip.setVisible()
        buttonLeft.refuse {
            voiceHelper.instructionsController.refuse()
        }

        buttonRight.answer {
            checkPermissionsAndAnswerCall()
        }
    }

    override fun waitForTarget(targetId: String) {
        super.waitForTarget(targetId)
        // Outgoing-call layout: only the centre button, wired to cancel the request.
        buttonLeft.setInvisible()
        buttonRight.setInvisible()
        buttonCenter.setVisible()
        callStateView.text = "等待对方接听"
        buttonCenter.cancel {
            voiceHelper.instructionsController.cancel()
        }
    }

    override fun newCallIn(targetId: String) {
        super.newCallIn(targetId)
    }

    override fun connected(targetId: String) {
        super.connected(targetId)
        // Both modes show only the centre button with an empty action, so taps do nothing until
        // connecting() installs the real hang-up; accept mode also hides the tip.
        if (mode == Mode.request) {
            buttonLeft.setInvisible()
            buttonRight.setInvisible()
            buttonCenter.setVisible()
            callStateView.text = "连接中"
            buttonCenter.cancel { }
        } else {
            buttonLeft.setInvisible()
            buttonRight.setInvisible()
            buttonCenter.setVisible()
            callStateView.text = "连接中"
            tip.setInvisible()
            buttonCenter.hangUp { }
        }
    }

    override fun connecting(targetId: String) {
        super.connecting(targetId)
        // In-call layout: all three buttons and the timer are shown, and the state text is hidden.
        // Left and right start in the unMute and unHandsFree looks until mute() or hF() restyles
        // them.
        buttonLeft.setVisible()
        buttonRight.setVisible()
        buttonCenter.setVisible()
        callStateView.setInvisible()
        totalTime.setVisible()
        buttonCenter.hangUp {
            voiceHelper.instructionsController.hangUp()
        }

        buttonLeft.unMute {
            voiceHelper.inCallStateController.mute()
        }
        buttonRight.unHandsFree {
            voiceHelper.inCallStateController.hf()
        }
    }

    override fun cancel(targetId: String) {
        super.cancel(targetId)
        TalkingDataHelper.cancelLm(viewModel.userId, targetId)
        if (mode == Mode.accept) {
            shortToast("对方已取消")
        }
    }

    override fun idle() {
        super.idle()
        // Reaching idle closes the screen through the normal back handling.
        onBackPressed()
    }

    override fun hangUp(targetId: String) {
        super.hangUp(targetId)
        // The reported call length is whatever text the timer view shows at hang-up.
        TalkingDataHelper.hangUpLm(viewModel.userId, targetId, totalTime.text.toString())
    }

}
