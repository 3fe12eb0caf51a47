/*
 * Shows a strip that is hidden when the user has no current chat room, and otherwise shows a
 * shortened nickname label that joins that room when tapped, with an effect image swept across it
 * in a loop. bind cancels any running animation first, then waits for the next layout pass to
 * build an endlessly repeating translation animator sized from the measured widths. The animator
 * field is shared with the attach and detach callbacks, which start it again or cancel it.
 */
package com.dalvabex.pt1.base.widgets.inchatroomview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.User
import com.sdk.R as SdkR

/**
 * The animator is kept in a field so it can be reached after bind starts it; it repeats until the
 * view is rebound or detached.
 */
class InChatRoomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var animator: ObjectAnimator? = null
    val root: View
    val textView: TextView
    val effect: ImageView


    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.InChatRoomView, 0, 0)

        try {
            root = LayoutInflater.from(context).inflate(R.layout.view_in_chat_room, this, true)
            textView = root.findViewById(SdkR.id.text)!!
            effect = root.findViewById(R.id.effect)!!
        } finally {
            a.recycle()
        }
    }

    fun bind(user: User, navigator: Navigator) {
        animator?.cancel()
        animator = null
        val roomId = user.info.currentChatRoomId
        // "-1", "0" and the empty string all count as no room, so the view is hidden and no
        // animator is created on this path.
        if (roomId == "-1" || roomId == "0" || roomId.isEmpty()) {
            setGone(this)
        } else {
            val name = user.profile.nickName
            // The label is a fixed prefix plus at most 6 nickname characters; an 8-character name
            // keeps its first 6 and gets "..." appended.
            var s = "正在" + name.take(6)
            if (name.length > 6) s += "..."
            textView.text = s

            textView.setOnClickListener {
                navigator.joinChatRoom(context, roomId)
            }
            setVisible(this)
            // The widths are not measured yet at bind time, so building the animator is deferred
            // until layout, and the listener removes itself so it runs only once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // With a root width of 600 px, the effect travels from its own negative width
                    // to 1200 px over 1000 + 600 / 0.6 = 2000 ms.
                    val translateAnimator = ObjectAnimator.ofFloat(effect, View.TRANSLATION_X, -effect.width.toFloat(), root.width.toFloat() + 600)
                    translateAnimator.duration = (1000 + root.width.toFloat() / 0.6).toLong()
                    translateAnimator.interpolator = AccelerateDecelerateInterpolator()
                    translateAnimator.repeatCount = Animation.INFINITE
                    // Two binds in a row can each register a listener, so any animator already
                    // stored is cancelled before it is replaced.
                    animator?.cancel()
                    animator = translateAnimator
                    animator?.start()
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a reattach this restarts the stored animator from the beginning; if nothing has
        // been bound, nothing runs.
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object
}
