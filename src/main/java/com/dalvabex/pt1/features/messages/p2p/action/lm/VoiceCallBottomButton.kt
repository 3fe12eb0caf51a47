/*
 * Provides the round call-screen button: one icon and one title inflated into a FrameLayout. Each
 * public method restyles the same two views for one role and replaces the icon's click listener
 * with the given function. The last method called therefore decides both look and action, and
 * VoiceCallActivity switches roles on the same button as the call state changes.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalvabex.pt1.R

/**
 * Each method looks the views up again by id; none are cached.
 */
class VoiceCallBottomButton(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        // View.inflate with a null root ignores the XML root's layout params, so addView gives the
        // child FrameLayout's default params.
        addView(View.inflate(context, R.layout.view_voice_call_button,null))
    }

    /**
     * handsFree and unHandsFree differ only in background, green versus grey; icon and title stay
     * the same, so the colour alone shows the state.
     */
    fun handsFree(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_green)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_answer)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("免提")
    }

    fun unHandsFree(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_grey)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_answer)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("免提")
    }

    /**
     * The only role that uses the red background.
     */
    fun answer(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_red)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_hang_up)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("接听")
    }

    /**
     * refuse, cancel and hangUp share the dark background and icon and differ only in title text.
     */
    fun refuse(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_dark)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_mute)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("拒绝")
    }

    fun cancel(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_dark)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_mute)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("取消")
    }

    /**
     * mute and unMute share the white background and title and differ only in icon, speaker_off
     * versus speaker.
     */
    fun mute(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_white)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_speaker_off)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("静音")
    }

    fun unMute(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_white)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_speaker)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("静音")
    }

    fun hangUp(function: () -> Unit) {
        findViewById<ImageView>(R.id.buttonIcon).setBackgroundResource(R.drawable.bg_call_button_dark)
        findViewById<ImageView>(R.id.buttonIcon).setImageResource(R.drawable.ic_call_mute)
        findViewById<ImageView>(R.id.buttonIcon).setOnClickListener {
            function()
        }
        findViewById<TextView>(R.id.buttonTitle).setText("挂断")
    }
}
