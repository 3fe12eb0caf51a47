/*
 * Plays a music track mixed into the voice channel by wrapping RtcVoiceEngine audio-mixing calls
 * in a small Stop, Playing and Paused state machine. Each state change is published through
 * playStateLiveData, and failures go to playErrorLiveData and a TalkingData report. play resumes
 * the same track if it is paused, and otherwise stops the current track, renews the resource
 * through UmbrellaAPI and starts mixing. pause, resume and stop first ask PlayerState whether the
 * transition is allowed and call the engine only if it is.
 */
package com.dalvabex.pt1.support.agora

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.domain.Music
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Agora 混音播放器。
 */
class RtcMixingMusicPlayer(
        private val umbrellaAPI: UmbrellaAPI,
        private val rtcVoiceEngine: RtcVoiceEngine
) {

    enum class PlayState { Stop, Playing, Paused }

    /**
     * Every assignment to state is mirrored into the LiveData with setValue, so the transitions
     * must run on the main thread.
     */
    private data class PlayerState(
            private val rtcVoiceEngine: RtcVoiceEngine
    ) {

        var music: Music? = null

        val _playStateLiveData = MutableLiveData<PlayState>()

        var state: PlayState = PlayState.Stop
            private set(value) {
                field = value
                _playStateLiveData.value = value
            }

        init {
            _playStateLiveData.value = state
        }

        /**
         * Being in the channel counts as prepared; no separate preparation step exists.
         */
        fun isPrepared() = rtcVoiceEngine.isInChannel()

        fun reset(music: Music) {
            this.music = music
            state = PlayState.Stop
        }

        fun switchToPause(): Boolean {
            if (state != PlayState.Playing) {
                return false
            }
            state = PlayState.Paused
            return true
        }

        /**
         * Unlike the other transitions, this one has no precondition and always returns true.
         */
        fun switchToPlay() = true.also { state = PlayState.Playing }

        fun switchToPlayFromPause(): Boolean {
            if (state != PlayState.Paused) {
                return false
            }
            state = PlayState.Playing
            return true
        }

        /**
         * Refuses when no track is set or the engine is out of the channel, so stop then skips the
         * engine call entirely.
         */
        fun switchToStop(): Boolean {
            if (music == null || !isPrepared()) {
                return false
            }
            music = null
            state = PlayState.Stop
            return true
        }

        override fun toString(): String {
            return "PlayerState: music=${music?.title}, state=$state, isInChannel=${isPrepared()}"
        }

    }

    private val playerState = PlayerState(rtcVoiceEngine = rtcVoiceEngine)

    val playStateLiveData: LiveData<PlayState> = playerState._playStateLiveData

    val music: Music? get() = playerState.music

    private val _playErrorLiveData = MutableLiveData<Failure>()
    val playErrorLiveData: LiveData<Failure> = _playErrorLiveData

    /**
     * 音乐音量
     */
    var volume = 50
        private set

    /**
     * Engine positions are in milliseconds and are truncated to whole seconds, so 95 500 gives 95.
     * The value is -1 when the engine is not in a channel or the mixing duration is negative.
     */
    val durationPlayedInSeconds: Int
        get() = if (playerState.isPrepared() && rtcVoiceEngine.audioMixingDuration >= 0) {
            rtcVoiceEngine.audioMixingCurrentPosition / 1000
        } else {
            -1
        }

    /**
     * For a duration of 180 000 and a position of 95 500, 84 500 ms remain, reported as 84.
     */
    val durationRemindInSeconds: Int
        get() = if (playerState.isPrepared() && rtcVoiceEngine.audioMixingDuration >= 0) {
            (rtcVoiceEngine.audioMixingDuration - rtcVoiceEngine.audioMixingCurrentPosition) / 1000
        } else {
            -1
        }

    val totalDurationInSeconds: Int
        get() = if (playerState.isPrepared() && rtcVoiceEngine.audioMixingDuration >= 0) {
            rtcVoiceEngine.audioMixingDuration / 1000
        } else {
            -1
        }

    /**
     * 调节音乐播放音量
     */
    fun adjustMusicVolume(volume: Int) {
        this.volume = volume
        rtcVoiceEngine.adjustAudioMixingVolume(volume)
    }

    fun isPaused() = playerState.state == PlayState.Paused

    /**
     * Matches the track with ==, so this depends on how Music defines equals.
     */
    fun isPaused(music: Music) = music == playerState.music && playerState.state == PlayState.Paused

    fun isPlaying() = playerState.state == PlayState.Playing

    fun isPlaying(music: Music) = music == playerState.music && playerState.state == PlayState.Playing

    fun onError(
            errorMessage: String,
            detail: String? = null
    ) {
        val failure = ChatRoomFailures(errorMessage)
        _playErrorLiveData.value = failure
        TalkingDataHelper.reportPlayMusicFailure(music, failure, detail)
    }

    fun pause() {
        if (!playerState.switchToPause()) {
            return
        }
        // 0 means success. Any other code is reported, but the state has already moved to Paused.
        rtcVoiceEngine.pauseAudioMixing().takeIf { it != 0 }?.let {
            onError("暂停混音播放失败：$it")
            AppLog.logDebug("Log.TAG_", "pauseAudioMixing failed: $it")
        }
    }

    /**
     * 播放混音文件
     */
    suspend fun play(music: Music) {
        AppLog.logInfo("Log.TAG_RtcVoiceEngine", "try to play(${music.soneId})")
        // Resuming the paused track keeps its position instead of restarting from the beginning.
        if (isPaused(music)) {
            resume()
            return
        }

        stop()
        try {
            playerState.reset(music)
            // 通过服务端获取新资源地址
            CoroutineScope(Dispatchers.IO).launch { umbrellaAPI.renewResource(music) }.join()
            AppLog.logInfo("Log.TAG_RtcVoiceEngine", "music resource renew finish: ${music.resource.url}")
            // reset has already stored this track with state Stop, so an unplayable track remains
            // the current music.
            if (!music.isPlayable) {
                onError("资源无法播放")
                return
            }
            // Reapplies the stored volume so that each new track starts at the last chosen level.
            adjustMusicVolume(volume)
            rtcVoiceEngine.startAudioMixing(music).let { result ->
                if (result == 0) {
                    playerState.switchToPlay()
                } else {
                    onError("混音播放失败：$result")
                    AppLog.logDebug("Log.TAG_RtcVoiceEngine", "startAudioMixing failed: $result")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError("混音播放异常", e.message)
            AppLog.logDebug("Log.TAG_RtcVoiceEngine", "play music error: ${e.message}")
        }
    }

    fun release() {
        // Calls stopAudioMixing even when switchToStop refuses, unlike stop.
        playerState.switchToStop()
        rtcVoiceEngine.stopAudioMixing()
    }

    fun resume() {
        if (!playerState.switchToPlayFromPause()) {
            return
        }
        rtcVoiceEngine.resumeAudioMixing().takeIf { it != 0 }?.let {
            onError("恢复混音播放失败：$it")
            AppLog.logDebug("Log.TAG_", "resumeAudioMixing failed: $it")
        }
    }

    fun setPosition(positionInSeconds: Int) {
        // Converts seconds to the engine's milliseconds, so 30 becomes 30 000.
        rtcVoiceEngine.setAudioMixingPosition(positionInSeconds * 1000)
    }

    fun stop() {
        if (!playerState.switchToStop()) {
            return
        }
        // Here only negative codes count as failures, while pause and resume treat any nonzero
        // code as a failure.
        rtcVoiceEngine.stopAudioMixing().takeIf { it < 0 }?.let {
            onError("停止混音播放失败：$it")
            AppLog.logDebug("Log.TAG_", "stopAudioMixing failed: $it")
        }
    }

}
