/*
 * Runs one voice call in the background. onStartCommand reads the target and Mode once, loops ring
 * music and posts a foreground notification; in request mode it also starts a no-answer countdown
 * and sends a request tip message. VoiceInstructions calls such as answer, join, cancel, refuse
 * and hungUp drive the RtcVoiceEngine channel and report back through voiceHelper.stateController
 * and inCallStateController. After joining, a one-second Timer counts call time and refreshes the
 * notification, while engine callbacks about the target move the call on. clear() is the shared
 * teardown for timers, music, channel and notification.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.component.AppInjector
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.weidgt.AudioHelper
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.support.agora.RtcVoiceEngine
import com.dalvabex.pt1.util.AppLog
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import org.jetbrains.anko.runOnUiThread

const val VoiceCallServiceTag = "VoiceCallService"

const val VOICE_REQUEST_CHANNEL_ID = "voice_request"

const val VOICE_ANSWER_CHANNEL_ID = "voice_answer"

class VoiceCallService : Service(), VoiceInstructions, RtcVoiceEngine.UsersStateCallBack {

    @Inject
    lateinit var serviceManager: ServiceManager
    @Inject
    lateinit var voiceHelper: VoiceHelper
    @Inject
    lateinit var rtcVoiceEngine: RtcVoiceEngine
    @Inject
    lateinit var login: Login
    @Inject
    lateinit var beesAPI: BeesAPI

    /**
     * Set by onStartCommand before any notification is built; reading it earlier throws.
     */
    lateinit var targetId: String
    lateinit var notification: Notification
    private lateinit var notificationChannel: NotificationChannel
    /**
     * Name of the channel this service joined; clear() leaves the engine's current channel only
     * when it matches.
     */
    var channelName = ""
    /**
     * Call-duration ticker, started after a successful join; callTimer below is the separate
     * no-answer countdown.
     */
    var timer: Timer? = null
    private var callTimer: Timer? = null
    var timerTask: TimerTask? = null
    private var callTimerTask: TimerTask? = null
    /**
     * Milliseconds counted by the ticker, 1000 per tick; reset to 0 by clear() and when the target
     * joins.
     */
    var duration = 0L
    val systemService
            by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private var mode = Mode.request
    /**
     * Becomes true after the first start command with an intent; later start commands keep the
     * first target and Mode.
     */
    var isInit = false
    /**
     * Seconds left in the no-answer countdown; resetTimer restores 30.
     */
    private var timeoutTime = 30 //秒
    /**
     * Set by onUserJoined for the target; answer()'s ticker fails the call if it is still false
     * after 5000 ms.
     */
    var isTargetInRoom = false
    /**
     * Notification channel that updateNotifyMsg posts to; each show method sets it to its own
     * channel.
     */
    private var channelId = "voice_request"

    /**
     * Created on first use, once the service has a Context.
     */
    private val audioHelper by lazy { AudioHelper(this) }

    //点击通知栏回调
    private fun createClickIntent(mode: Mode): PendingIntent {
        // Tapping the notification sends this broadcast to NotificationClickReceiver, which
        // reopens the call screen with these extras.
        val intent = Intent(this, NotificationClickReceiver::class.java).apply {
            putExtra("model", mode)
            putExtra("targetId", targetId)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the latest mode and target win.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun playMusic() {
        val afd = assets.openFd("music/lm_music.mp3")
        // Passes itself as the completion callback, so the file starts again each time it finishes
        // until stopPlayMusic is called.
        audioHelper.play(afd, onCompleteCallback = { playMusic() })
    }

    // 重置超时定时器
    fun resetTimer() {
        // Cancels and drops the countdown and restores 30 seconds; with no countdown running it
        // only resets the counter.
        callTimerTask?.cancel()
        callTimer?.cancel()
        callTimer = null
        callTimerTask = null
        timeoutTime = 30
    }

    // 发送提示消息
    fun sendTipMsg(tip: String, targetId: String) {
        val message = MessageBuilder.createTipMessage(targetId, SessionTypeEnum.P2P)
        message.content = tip
        val config = CustomMessageConfig()
        // The tip does not raise the unread count.
        config.enableUnreadCount = false
        message.config = config
        message.status = MsgStatusEnum.success
        serviceManager.messageService.sendMessage(message)
    }

    // 开启超时定时器
    private fun startTimer() {
        // Resetting first keeps at most one countdown alive.
        resetTimer()
        AppLog.logInfo("VoiceHelper", "startTimer")
        callTimer = Timer()
        callTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread once a second, starting immediately. The first run
                // leaves 29, so 0 is reached on the 30th run, about 29 seconds after start.
                timeoutTime--
                AppLog.logInfo("VoiceHelper", "超时倒计时" + timeoutTime)
                if (timeoutTime <= 0) {
                    voiceHelper.stateController.error(VoiceCallError.noAnswerError)
                    // The label selects the service's cancel(), which may send the cancel tip and
                    // then clears, rather than TimerTask.cancel().
                    this@VoiceCallService.cancel()
                }
            }
        }
        callTimer?.schedule(callTimerTask, 0, 1000)
    }

    fun stopPlayMusic() {
        audioHelper.stopPlayback()
    }

    // 更新通知栏
    fun updateNotifyMsg(msg: String) {
        // Rebuilds the notification under the channel chosen by the last show method and reposts
        // it under id 0x2, replacing the current one.
        notification = NotificationCompat.Builder(this, channelId)
            .setContentText(msg)
            .setContentTitle("连麦")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.bg_background_orange_prayer)
            .setContentIntent(createClickIntent(mode))
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(Notification.DEFAULT_ALL)
            .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.bg_background_orange_prayer))
            .setAutoCancel(true)
            .build()
        systemService.notify(0x2, notification)
    }

    override fun answer() {
        // 若在频道内，则返回通道忙碌
        if (rtcVoiceEngine.isInChannel()) {
            voiceHelper.stateController.error(VoiceCallError.channelBusy)
            // In this file, execute() follows the error only on this path.
            voiceHelper.stateController.execute()
            return
        }
        resetTimer()
        voiceHelper.stateController.connect()
        stopPlayMusic()
        updateNotifyMsg("正在连接")
        rtcVoiceEngine.changeProfile(RtcVoiceEngine.Profile.VoiceCall)
        rtcVoiceEngine.addUsersStateCallBack(this)
        // answer puts targetId before the token, while join puts the token first; changing either
        // order changes which channel each side enters.
        channelName = "$targetId${login.token}"
        rtcVoiceEngine.prepareAndJoinChannel(channelName, login, object : ResultCallback<Unit> {
            override fun onSuccess(result: Unit) {
                sendTipMsg(VoiceHelper.CallEvent.answer.content, targetId)
                timer = Timer()
                timerTask = object : TimerTask() {
                    override fun run() {
                        // Ticks on the Timer thread. Once the state is idle it only removes the
                        // notification, and it keeps running until clear() cancels it.
                        if(voiceHelper.voiceCallState != VoiceHelper.State.idle){
                            duration += 1000
                            // Example: ticks make duration 1000, 2000 and so on. At 6000, about
                            // five seconds after the join succeeded, a target still absent fails
                            // the call with targetConnectError.
                            if (duration > 5000 && !isTargetInRoom) {
                                AppLog.logInfo("VoiceCallService", "对方链接超时")
                                voiceHelper.stateController.error(VoiceCallError.targetConnectError)
                                clear()
                                return
                            }
                            // Nothing is reported before the target joins; onUserJoined then sets
                            // duration to 0, so the shown time counts from that join.
                            if (isTargetInRoom) {
                                voiceHelper.inCallStateController.duration(duration)
                                updateNotifyMsg("连麦时长: ${TimeUtils.getTimeString(duration.toInt() / 1000)}")
                            }
                        }else{
                            systemService.cancel(0x2)
                        }
                    }
                }
                timer?.schedule(timerTask, 0, 1000)
            }

            override fun onFailure(failure: Failure) {
                AppLog.logInfo("VoiceCallService", failure.message)
                // A failed join reports localConnectError, and no ticker is started.
                voiceHelper.stateController.error(VoiceCallError.localConnectError)
            }
        })
    }

    override fun call() {
        AppLog.logInfo("VoiceCallService", "receive instructions call")
        sendTipMsg(VoiceHelper.CallEvent.request.content, targetId)
    }

    /**
     * Only the calling side sends the cancel tip; both sides report canceled and tear down.
     */
    override fun cancel() {
        resetTimer()
        if (mode == Mode.request) {
            sendTipMsg(VoiceHelper.CallEvent.cancel.content, targetId)
        }
        voiceHelper.stateController.canceled()
        clear()
    }

    /**
     * Uses the given id, not the targetId field, and changes no state.
     */
    override fun cancelByBusy(targetId: String) {
        sendTipMsg(VoiceHelper.CallEvent.busy.content, targetId)
    }

    override fun changToHornMode() {
        rtcVoiceEngine.openSpeakerphone()
        voiceHelper.inCallStateController.changedToHornMode()
    }

    override fun changToReceiverMode() {
        rtcVoiceEngine.closeSpeakerphone()
        voiceHelper.inCallStateController.changedToReceiverMode()
    }

    /**
     * Runs on the main thread so the Handler below gets the main Looper; clear() is also reached
     * from the Timer thread of the ticker and of the countdown.
     */
    override fun clear() {
        runOnUiThread {
            resetTimer()
            if (rtcVoiceEngine.getCurrentChannelName() == channelName) {
                rtcVoiceEngine.leaveChannelAsync()
            }
            timerTask?.cancel()
            timer?.cancel()
            duration = 0
            timerTask = null
            timer = null
            stopPlayMusic()
            // The notification removal and cleared() come 500 ms after the rest of the teardown.
            Handler().postDelayed({
                systemService.cancel(0x2)
                voiceHelper.stateController.cleared()
            }, 500)
        }
    }

    override fun closeMute() {
        AppLog.logInfo("VoiceCallService", "receive instructions closeMute")
        rtcVoiceEngine.unmuteMic()
        voiceHelper.inCallStateController.unMuted()
    }

    /**
     * Sends the failed tip, then tears down like the other endings.
     */
    override fun connectFailed() {
        resetTimer()
        sendTipMsg(VoiceHelper.CallEvent.failed.content, targetId)
        clear()
    }

    val appComponent: AppInjector
        get() = (application as FlowerLanguageApplication).appComponent

    override fun hungUp() {
        resetTimer()
        AppLog.logInfo("VoiceCallService", "receive instructions hangUp")
        sendTipMsg(VoiceHelper.CallEvent.hungUp.content, targetId)
        voiceHelper.stateController.hungUped()
        clear()
    }

    /**
     * Unlike answer, it stops audio mixing, uses the token-first channel name, reports connected
     * as soon as the join succeeds, and its ticker has no target timeout.
     */
    override fun join() {
        resetTimer()
        voiceHelper.stateController.connect()
        stopPlayMusic()
        updateNotifyMsg("正在连接")
        rtcVoiceEngine.changeProfile(RtcVoiceEngine.Profile.VoiceCall)
        rtcVoiceEngine.addUsersStateCallBack(this)
        rtcVoiceEngine.stopAudioMixing()
        channelName = "${login.token}${targetId}"
        rtcVoiceEngine.prepareAndJoinChannel(channelName, login, object : ResultCallback<Unit> {
            override fun onSuccess(result: Unit) {
                voiceHelper.stateController.connected()
                timer = Timer()
                timerTask = object : TimerTask() {
                    override fun run() {
                        if(voiceHelper.voiceCallState != VoiceHelper.State.idle){
                            duration += 1000
                            // Duration is reported from the first tick, whether or not the target
                            // has joined.
                            voiceHelper.inCallStateController.duration(duration)
                            updateNotifyMsg("连麦时长: ${TimeUtils.getTimeString(duration.toInt() / 1000)}")
                        } else {
                            systemService.cancel(0x2)
                        }
                    }
                }
                timer?.schedule(timerTask, 0, 1000)
            }

            override fun onFailure(failure: Failure) {
                AppLog.logInfo("VoiceCallService", failure.message)
                voiceHelper.stateController.error(VoiceCallError.localConnectError)
            }
        })
    }

    override fun mute() {
        AppLog.logInfo("VoiceCallService", "receive instructions mute")
        rtcVoiceEngine.muteMic()
        voiceHelper.inCallStateController.muted()
    }

    override fun onCreate() {
        // Dependencies are injected before binding to voiceHelper, which is itself injected.
        appComponent.inject(this)
        voiceHelper.bind(voiceInstructionsListener = this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        voiceHelper.unbind(voiceInstructionsListener = this)
        // Removes the engine callback added by answer or join.
        rtcVoiceEngine.removeUsersStateCallBack(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a repeat start leaves the running call unchanged.
        if (!isInit && intent != null) {
            targetId = intent.getStringExtra("targetId") ?: Account.holder.get().accountId
            // Requires the "model" extra; a missing one makes the cast throw.
            mode = intent.getSerializableExtra("model") as Mode
            // Ring music starts in both modes and is stopped by answer, join or clear.
            playMusic()
            if (mode == Mode.request) {
                showCallNotification()
            } else {
                showAnswerNotification()
            }
            isInit = true
        }

        return super.onStartCommand(intent, flags, startId)
    }


    override fun onUserJoined(uid: Int) {
        // Only the target's uid counts; joins by other users are ignored.
        if (uid.toString() == targetId) {
            AppLog.logInfo("VoiceCallService", "targetId joined")
            duration = 0L
            isTargetInRoom = true
            voiceHelper.stateController.connected()
        }
    }

    /**
     * Reported for any uid, not only the target.
     */
    override fun onUserMuteAudio(uid: Int) {
        voiceHelper.stateController.targetMuteAudio()
    }

    /**
     * Any user going offline ends the call here.
     */
    override fun onUserOffline(uid: Int) {
        voiceHelper.stateController.targetOffline()
        clear()
    }

    /**
     * Only the receiving side sends the refuse tip.
     */
    override fun refuse() {
        resetTimer()
        if (mode == Mode.accept) {
            sendTipMsg(VoiceHelper.CallEvent.refuse.content, targetId)
        }
        voiceHelper.stateController.refused()
        clear()
    }

    override fun showAnswerNotification() {
        AppLog.logInfo("VoiceCallService", "receive instructions showAnswerNotification")
        // A channel's importance is fixed once it exists on the device, so changing
        // IMPORTANCE_HIGH here only affects devices where the channel was never created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannel("voice_answer", "连麦", NotificationManager.IMPORTANCE_HIGH) //IMPORTANCE可修改通知行为
            systemService.createNotificationChannel(notificationChannel)
        }
        channelId = "voice_answer"
        notification = NotificationCompat.Builder(this, "voice_answer")
            .setContentText("收到新的连麦请求")
            .setContentTitle("连麦")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.bg_background_orange_prayer)
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(Notification.DEFAULT_ALL)
            .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
            .setContentIntent(createClickIntent(mode))
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.bg_background_orange_prayer))
            .setAutoCancel(true)
            .build()
        systemService.notify(0x2, notification)
        // Uses the same id 0x2 as notify, so the foreground notification is the one
        // updateNotifyMsg replaces and clear() removes.
        startForeground(0x2, notification)
        // Unlike the request side, no countdown starts and no tip is sent.
        voiceHelper.stateController.started()
    }

    override fun showCallNotification() {
        AppLog.logInfo("VoiceCallService", "receive instructions showCallNotification")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = NotificationChannel("voice_request", "连麦", NotificationManager.IMPORTANCE_MIN) //IMPORTANCE可修改通知行为
            systemService.createNotificationChannel(notificationChannel)
        }
        channelId = "voice_request"
        notification = NotificationCompat.Builder(this, "voice_request")
            .setContentText("等待对方接听")
            .setContentTitle("连麦")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.bg_background_orange_prayer)
            .setContentIntent(createClickIntent(mode))
            .setOnlyAlertOnce(true)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(Notification.DEFAULT_ALL)
            .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.bg_background_orange_prayer))
            .setAutoCancel(true)
            .build()
        systemService.notify(0x2, notification)
        startForeground(0x2, notification)
        // If the engine is already in a channel, the call is torn down and reported as
        // channelBusy; otherwise the countdown starts and the request tip is sent.
        if (rtcVoiceEngine.isInChannel()) {
            clear()
            voiceHelper.stateController.error(VoiceCallError.channelBusy)
        } else {
            startTimer()
            call()
            voiceHelper.stateController.started()
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
