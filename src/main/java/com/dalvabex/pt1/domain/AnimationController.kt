/*
 * Plays queued Animation messages one at a time into a container view, combining an SVGA clip with
 * an optional noble entrance view animation for each message. start binds the container and
 * dequeues. enqueue drops and reports animations with a blank resource. The flags svgaFinished and
 * nobleFinished are shared by processAnimation, svgaCallback and nobleAnimListener. tryFinish
 * releases the consumer only once both are true. When the queue empties, the callback hears
 * onCompleted, the container is hidden, and every reference and flag is cleared.
 */
package com.dalvabex.pt1.domain

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.SimpleSvgaCallback
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.SerialQueue
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.logInfo
import org.jetbrains.anko.backgroundColor

class AnimationController : SerialQueue<Animation>() {

    /**
     * Receives onCompleted from the consumer's onEmpty.
     */
    var animation: Callback? = null

    /**
     * Read-only view of the base queue's loading state.
     */
    val running: LiveData<Boolean> = loading

    private var container: View? = null
    private var context: Context? = null
    /**
     * True once the current SVGA part is done, or right away when the animation has no resource.
     */
    private var svgaFinished = false
    private var nobleFinished = false

    /**
     * When anim is true, clears the container background to color 0. The container must be bound
     * before playback, because processAnimation reaches every view through it.
     */
    fun start(animationContainer: View, anim: Boolean = false) {
        if (anim) {
            animationContainer.backgroundColor = 0
        }
        setContainer(animationContainer)
        dequeueNext()
    }

    override val consumer: Consumer<Animation>
        get() = queueCallback

    /**
     * consume plays each dequeued animation. onEmpty reports completion to the callback and hides
     * the container.
     */
    private val queueCallback = object : Consumer<Animation>() {

        override fun consume(message: Animation) {
            if (message != null) processAnimation(message)
        }

        override fun onEmpty() {
            animation?.onCompleted()
            container?.setGone()
        }
    }

    private val nobleAnimListener = object : android.view.animation.Animation.AnimationListener {
        override fun onAnimationRepeat(animation: android.view.animation.Animation?) {
        }

        override fun onAnimationEnd(animation: android.view.animation.Animation?) {
            nobleFinished = true
            container?.findViewById<FrameLayout>(R.id.nobleAnim)?.setGone()
            tryFinish()
        }

        override fun onAnimationStart(animation: android.view.animation.Animation?) {
        }
    }

    /**
     * Stops a running SVGA before container is nulled, since the lookup needs it. The flags are
     * reset so the next start begins with neither part done.
     */
    override fun onQueueEmpty() {
        container?.run {
            findViewById<SVGAImageView>(R.id.animationView)?.run {
                if (isAnimating) stopAnimation(true)
            }
        }
        container = null
        context = null
        svgaFinished = false
        nobleFinished = false
        super.onQueueEmpty()
    }

    private val svgaCallback = object : SimpleSvgaCallback() {

        override fun onAnimationStart() {
            svgaFinished = true
           tryFinish()
        }

        override fun onAnimationEnd() {
            svgaFinished = true
            tryFinish()
        }
    }

    /**
     * Example: the SVGA ends first (true, false) and nothing happens; the noble end then makes
     * (true, true), so both flags reset before the release.
     */
    private fun tryFinish(){
        logInfo("AnimationController---processEnd", "svgaFinish==$svgaFinished,nobleFinish==$nobleFinished")
        if (svgaFinished && nobleFinished) {
            svgaFinished = false
            nobleFinished = false
            consumer.release()
        }
    }

    private fun setContainer(container: View) {
        this.container = container
        this.context = container.context
    }

    private fun processAnimation(animation: Animation) {
        // roomUser is null when the bundle has no userInfo, which skips the noble branch.
        val roomUser = animation.bundle.getParcelable<ChatRoomUserInfo>("userInfo")
        container?.setVisible()
        if (animation.resource.isNotEmpty()){
            container?.findViewById<SVGAImageView>(R.id.animationView)?.play(animation, svgaCallback)
        } else {
            svgaFinished = true
        }
        // The noble part runs only for an Entry animation whose user's noble has the effect
        // privilege.
        if (animation.animationType == AnimationType.Entry
            && roomUser != null
            && roomUser.noble.hasPrivilege(NoblePrivilege.effect)
        ) {
            val nobleRoute = AnimationUtils.loadAnimation(context, R.anim.noble_entrance)
            container?.findViewById<FrameLayout>(R.id.nobleAnim)?.startAnimation(nobleRoute)
            container?.findViewById<ImageView>(R.id.nobleEntryBg)?.loadFromUrl(roomUser.noble.effects)
            container?.findViewById<TextView>(R.id.nobleEntryUserNick)?.text =
                SpannableStringBuilder(roomUser.nickName)
                    .append("来了".colorSpan(Color.parseColor("#FFD200")))
            nobleRoute.setAnimationListener(nobleAnimListener)
            container?.findViewById<FrameLayout>(R.id.nobleAnim)?.setVisible()
        } else {
            // The noble part counts as done at once, so only the SVGA gates the release.
            container?.findViewById<FrameLayout>(R.id.nobleAnim)?.setGone()
            nobleFinished = true
        }
        logInfo("AnimationController---process", "svgaFinish==$svgaFinished,nobleFinish==$nobleFinished")

        // Covers the case where nothing waits, such as no resource and no noble effect, by
        // finishing synchronously here.
        if (svgaFinished && nobleFinished) tryFinish()
    }

    /**
     * The index default of -1 is passed unchanged to queue.
     */
    fun enqueue(animation: Animation, index: Int = -1) {
        if (animation.isResourceBlank){
            TalkingDataHelper.reportAnimationFailure(animation.resource, "try to queue an empty animation")
            return
        }
        queue(animation, index = index)
    }
}
