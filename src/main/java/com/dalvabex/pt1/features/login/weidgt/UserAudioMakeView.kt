/*
 * Frame layout for the record-and-play UI, whose children are looked up by id each time they are
 * used. Its timer, times and state are shared with the callback classes beside it, which change
 * them directly. reset returns to the initial recording prompt; finishRecord moves to the
 * ready-to-play state. Each transition cancels and nulls the timer first, so at most one countdown
 * runs.
 */
package com.dalvabex.pt1.features.login.weidgt

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.april21dev.multipulseanimation.MultiPulseLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.features.messages.p2p.action.lm.TimeUtils
import java.util.Timer
import java.util.TimerTask

class UserAudioMakeView protected constructor() : FrameLayout(null) {
    /**
     * These getters recompute on each read, so the text always follows the current counters.
     */
    internal val playingText get() = TimeUtils.getTimeString(playingTime)
    internal val recordText get() = TimeUtils.getTimeString(recordTime)
    private val maxTimeText get() = TimeUtils.getTimeString(maxTime)
    private var maxTime: Int = 0
    private var minTime: Int = 0
    var recordTime = 0
    var playingTime = 0
    internal var timer: Timer? = null
    internal var timerTask: TimerTask? = null
    var state = State.original
    var audioMakeListener: PageWidgetListener? = null
    lateinit var audioHelper: AudioHelper
    enum class State {
        recording,
        finishRecord,
        playing,
        start,
        preparePlaying,
        playPurse,
        original
    }
    /**
     * Posts to the UI thread because PlayRecordPrepared calls this from its Timer thread; when the
     * view is detached, handler is null and nothing happens. It rewinds playingTime to recordTime,
     * so the duration shows the full length twice, ready for the next countdown.
     */
    internal fun finishRecord() {
        handler?.post {
            val controller = findViewById<ImageView>(R.id.controller)
            controller.setImageResource(R.drawable.icbtn_acrec_gotrec)
            timerTask?.cancel()
            timer?.cancel()
            timerTask = null
            timer = null
            audioHelper.stopPlayback()
            val audioTip = findViewById<TextView>(R.id.audioTip)
            val rippleView = findViewById<MultiPulseLayout>(R.id.rippleView)
            audioTip.text = "点击播放"
            audioMakeListener?.onRefresh()
            state = State.finishRecord
            playingTime = recordTime
            findViewById<TextView>(R.id.duration).text = "${playingText}/${recordText}"
            rippleView.stop()
        }
    }

    /**
     * Runs on the caller's thread, unlike finishRecord. recordTime is zeroed before the duration
     * text is built, so the text shows zero against the maximum.
     */
    fun reset() {
        val controller = findViewById<ImageView>(R.id.controller)
        val audioSubmit = findViewById<TextView>(R.id.audioSubmit)
        val audioDelete = findViewById<ImageView>(R.id.audioDelete)
        val duration = findViewById<TextView>(R.id.duration)
        val audioTip = findViewById<TextView>(R.id.audioTip)
        val rippleView = findViewById<MultiPulseLayout>(R.id.rippleView)
        controller.setImageResource(R.drawable.icbtn_acrec_start_30)
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
        audioHelper.stopRecording()
        audioHelper.stopPlayback()
        audioHelper.release()
        audioSubmit.setInvisible()
        audioDelete.setInvisible()
        duration.setInvisible()
        recordTime = 0
        audioTip.text = "点击录音（${minTime}～${maxTime}秒）"
        duration.text = "${recordText}/${maxTimeText}"
        rippleView.stop()
        audioMakeListener?.onClose()
        state = State.original
    }
}
