/*
 * Switches the view into playing mode: it sets the pause icon, the tip text and the ripple
 * animation, and starts a fresh one-second timer that counts playingTime down to zero and then
 * calls finishRecord.
 */
package com.dalvabex.pt1.features.login.weidgt

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.april21dev.multipulseanimation.MultiPulseLayout
import com.dalvabex.pt1.R
import java.util.Timer
import java.util.TimerTask

class PlayRecordPrepared(private val view: UserAudioMakeView) : () -> Unit {
    @SuppressLint("SetTextI18n")
    override fun invoke() {

        val controller = view.findViewById<ImageView>(R.id.controller)
        val audioTip = view.findViewById<TextView>(R.id.audioTip)
        val rippleView = view.findViewById<MultiPulseLayout>(R.id.rippleView)

        controller.setImageResource(R.drawable.icbtn_acplay_pause)
        view.state = UserAudioMakeView.State.playing
        // An earlier timer is cancelled first, so its countdown does not keep ticking alongside
        // the new one.
        view.timerTask?.cancel()
        view.timer?.cancel()
        view.timerTask = null
        view.timer = null
        view.timer = Timer()
        // Runs on the Timer thread, so the text update is posted through the view's handler. Ticks
        // while the state is not playing, as when paused, change nothing. With playingTime 3, the
        // ticks at 0, 1 and 2 s show 2, 1 and 0, and the tick at 3 s calls finishRecord.
        view.timerTask = object : TimerTask() {
            override fun run() {
                if (view.playingTime <= 0) {
                    view.finishRecord()
                } else if (view.state == UserAudioMakeView.State.playing) {
                    view.playingTime--
                    view.handler?.post {
                        view.findViewById<TextView>(R.id.duration).text = "${view.playingText}/${view.recordText}"
                    }
                    view.audioMakeListener?.onPageChanged(view.playingTime)
                }
            }

        }

        view.timer?.schedule(view.timerTask, 0, 1000)
        audioTip.text = "点击暂停"
        rippleView.start()
    }

}
