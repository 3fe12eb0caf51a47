/*
 * Wraps one lazily created Agora RtcEngine and turns its event-driven join and leave into suspend
 * calls: the waiting continuation is parked in joining or leaving and resumed by the event
 * handler. channelName, set only by the join and leave events, is what the isInChannel queries
 * read. Volumes go out as LiveData, and remote user events go to the registered callbacks. Agora
 * takes the channel profile only before joining, so changeProfile goes before
 * prepareAndJoinChannel.
 */
package com.dalvabex.pt1.support.agora

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.domain.Music
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The one voice engine of the app: the chat room's voice channel and the 1-to-1 voice call share it,
 * each with its own Profile. The channel's token comes from the server (BeesAPI.getAgoraToken); the
 * local user joins with the user id as the Agora uid, so seat views can match volume reports to
 * seats.
 */
class RtcVoiceEngine(
        private val context: Context,
        private val beesAPI: BeesAPI
) {
    /**
     * ChatRoom is a live broadcast on the speakerphone with volume reports; VoiceCall is a
     * communication channel on the earpiece without them.
     */
    enum class Profile { ChatRoom, VoiceCall }

    /**
     * What the engine is doing, as reported with warnings.
     */
    class RtcEngineState(val state: String, val channelName: String?)

    /**
     * Remote users of the channel (the other side of a voice call).
     */
    interface UsersStateCallBack {
        fun onUserJoined(uid: Int)
        fun onUserMuteAudio(uid: Int)
        fun onUserOffline(uid: Int)
    }

    private val tag = "Log.TAG_RtcVoiceEngine"
    /**
     * Used only by leaveChannelAsync to run the leave on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var profile: Profile? = null
    /**
     * Set only when the engine confirms a join and cleared when it confirms a leave, so it stays
     * null while a join is pending.
     */
    private var channelName: String? = null
    /**
     * Resumes the pending join; the first of onJoinChannelSuccess or onError takes and clears it,
     * and a second join started meanwhile replaces it.
     */
    private var joining: ((Either<Failure, Unit>) -> Unit)? = null
    /**
     * Resumes the pending leave; only onLeaveChannel takes it.
     */
    private var leaving: ((Either<Failure, Unit>) -> Unit)? = null
    /**
     * Copy-on-write, so callbacks can be added or removed while events are dispatched on the
     * engine's thread.
     */
    private val usersStateCallBacks = CopyOnWriteArrayList<UsersStateCallBack>()

    /**
     * Holds the last speakers list and is set to null on leaving.
     */
    private val mutableAudioVolumeIndication = MutableLiveData<List<IRtcEngineEventHandler.AudioVolumeInfo>?>()
    val audioVolumeIndicationLiveData: LiveData<List<IRtcEngineEventHandler.AudioVolumeInfo>?> get() = mutableAudioVolumeIndication

    /**
     * Engine callbacks arrive on the engine's own thread, so LiveData is set with postValue.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            AppLog.logInfo(tag, "joined $channel as $uid in $elapsed ms")
            channelName = channel
            // also clears joining before invoking it, so a later event cannot resume the same
            // continuation twice.
            joining?.also { joining = null }?.invoke(Either.Right(Unit))
        }

        override fun onLeaveChannel(stats: RtcStats) {
            AppLog.logInfo(tag, "left $channelName after ${stats.totalDuration} s")
            channelName = null
            mutableAudioVolumeIndication.postValue(null)
            leaving?.also { leaving = null }?.invoke(Either.Right(Unit))
        }

        override fun onError(err: Int) {
            // Every error is reported, but only a pending join is failed by it; a waiting leave
            // keeps waiting.
            TalkingDataHelper.reportRtcVoiceEngineWarning("error $err", profile, RtcEngineState("error", channelName))
            joining?.also { joining = null }?.invoke(Either.Left(ChatRoomFailures.VoiceEngineFailure("error $err")))
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
            mutableAudioVolumeIndication.postValue(speakers.toList())
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            usersStateCallBacks.toList().forEach { it.onUserJoined(uid) }
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            usersStateCallBacks.toList().forEach { it.onUserMuteAudio(uid) }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            usersStateCallBacks.toList().forEach { it.onUserOffline(uid) }
        }
    }

    /**
     * Built on first use, so whichever of changeProfile or a join comes first creates the engine.
     */
    private val rtcEngine: RtcEngine by lazy { RtcEngine.create(context, APP_ID, eventHandler) }

    fun changeProfile(profile: Profile) {
        this.profile = profile
        when (profile) {
            Profile.ChatRoom -> {
                rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
                // Reports speaker volumes every 500 ms with a smoothing factor of 3.
                rtcEngine.enableAudioVolumeIndication(VOLUME_INDICATION_INTERVAL, 3, false)
                rtcEngine.setEnableSpeakerphone(true)
            }
            Profile.VoiceCall -> {
                rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
                // An interval of 0 turns volume reports off for calls.
                rtcEngine.enableAudioVolumeIndication(0, 3, false)
                rtcEngine.setEnableSpeakerphone(false)
            }
        }
    }

    fun isInChannel() = channelName != null

    fun isInChannel(channel: String) = channelName == channel

    fun getCurrentChannelName() = channelName

    /**
     * Fetches the channel's token for the logged-in user, then joins with the user id as uid.
     */
    suspend fun prepareAndJoinChannel(channel: String, login: Login): Either<Failure, Unit> {
        // With nobody logged in this fails before any network call.
        val account = login.currentAccount ?: return Either.Left(Failure.BaseMessage("未登录"))
        val token = withContext(Dispatchers.IO) { beesAPI.getAgoraToken(account, channel) }
        // A token failure is returned as is and the engine is not touched.
        if (token is Either.Left) return Either.Left(token.value)
        return withContext(Dispatchers.Main) {
            // joining is set before joinChannel runs, so the success event, delivered on the
            // engine's thread, always finds it.
            suspendCoroutine<Either<Failure, Unit>> { continuation ->
                joining = { continuation.resume(it) }
                // A user id that is no integer becomes uid 0, which lets the engine pick a uid
                // that seats cannot match; "1024" joins as 1024.
                val ret = rtcEngine.joinChannel((token as Either.Right).value, channel, null, login.userId.toIntOrNull() ?: 0)
                if (ret < 0) {
                    // A negative return fails at once; joining is cleared so a later onError
                    // cannot resume the continuation again.
                    joining = null
                    TalkingDataHelper.reportRtcVoiceEngineWarning("joinChannel $ret", profile, RtcEngineState("joining", channel))
                    continuation.resume(Either.Left(ChatRoomFailures.VoiceEngineFailure("joinChannel $ret")))
                }
            }
        }
    }

    fun prepareAndJoinChannel(channel: String, login: Login, callback: ResultCallback<Unit>) {
        // Runs on GlobalScope, so it is not cancelled with the caller's screen.
        GlobalScope.launch(Dispatchers.Main) {
            prepareAndJoinChannel(channel, login).fold({ callback.onFailure(it) }, { callback.onSuccess(Unit) })
        }
    }

    suspend fun leaveChannelSuspend(): Either<Failure, Unit> = withContext(Dispatchers.Main) {
        // Succeeds at once when no join was confirmed; otherwise waits for onLeaveChannel.
        if (channelName == null) return@withContext Either.Right(Unit)
        suspendCoroutine<Either<Failure, Unit>> { continuation: Continuation<Either<Failure, Unit>> ->
            leaving = { continuation.resume(it) }
            val ret = rtcEngine.leaveChannel()
            if (ret < 0) {
                // A negative return fails at once and clears leaving so the event cannot resume it
                // again.
                leaving = null
                continuation.resume(Either.Left(ChatRoomFailures.VoiceEngineFailure("leaveChannel $ret")))
            }
        }
    }

    fun leaveChannelAsync() {
        // Does not wait: channelName stays set until onLeaveChannel arrives.
        mainHandler.post { rtcEngine.leaveChannel() }
    }

    fun addUsersStateCallBack(callBack: UsersStateCallBack) {
        // A callback already registered is not added again, so it is called once per event.
        if (!usersStateCallBacks.contains(callBack)) usersStateCallBacks.add(callBack)
    }

    fun removeUsersStateCallBack(callBack: UsersStateCallBack) {
        usersStateCallBacks.remove(callBack)
    }

    // The microphone: disabled sends nothing; muted keeps the seat's mic but sends silence.
    fun disableMic() {
        // Same engine call as muteMic: local audio stops being sent.
        rtcEngine.muteLocalAudioStream(true)
    }

    fun enableMic(muted: Boolean) {
        rtcEngine.muteLocalAudioStream(muted)
    }

    fun muteMic() {
        rtcEngine.muteLocalAudioStream(true)
    }

    fun unmuteMic() {
        rtcEngine.muteLocalAudioStream(false)
    }

    // The room's sound while the floating window shows.
    fun muteService() {
        // Silences all remote audio locally while the channel stays joined.
        rtcEngine.muteAllRemoteAudioStreams(true)
    }

    fun unMuteService() {
        rtcEngine.muteAllRemoteAudioStreams(false)
    }

    fun openSpeakerphone() {
        rtcEngine.setEnableSpeakerphone(true)
    }

    fun closeSpeakerphone() {
        rtcEngine.setEnableSpeakerphone(false)
    }

    // Music mixed into the channel (the room's music player); results are the engine's codes.
    val audioMixingDuration: Int get() = rtcEngine.audioMixingDuration

    val audioMixingCurrentPosition: Int get() = rtcEngine.audioMixingCurrentPosition

    /**
     * Plays the music's URL once (cycle 1), heard by remote users (loopback false) and mixed with
     * the mic (replace false).
     */
    fun startAudioMixing(music: Music) = rtcEngine.startAudioMixing(music.resource.url, false, false, 1)

    fun pauseAudioMixing() = rtcEngine.pauseAudioMixing()

    fun resumeAudioMixing() = rtcEngine.resumeAudioMixing()

    fun stopAudioMixing() = rtcEngine.stopAudioMixing()

    fun adjustAudioMixingVolume(volume: Int) = rtcEngine.adjustAudioMixingVolume(volume)

    fun setAudioMixingPosition(position: Int) = rtcEngine.setAudioMixingPosition(position)

    companion object {
        // The stand-in engine takes any non-empty app id.
        private const val APP_ID = "pt1"
        // Milliseconds between volume reports in the ChatRoom profile.
        private const val VOLUME_INDICATION_INTERVAL = 500
    }
}
