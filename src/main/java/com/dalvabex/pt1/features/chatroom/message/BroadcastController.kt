/*
 * Shows queued chat-room broadcast notifications one at a time in a banner view, each one rendered
 * and then played with the chatroom_broadcast animation. Items enter through enqueue, which hands
 * them to the SerialQueue and calls dequeueNext. The BroadcastObserver consumer renders each item
 * into the bound view and starts the animation, and the animation's end listener releases the
 * consumer. bindView has to supply the view first; without one, consume releases the item and
 * reports an issue. onQueueEmpty cancels the animation and drops the view, so bindView is needed
 * again after the queue drains.
 */
package com.dalvabex.pt1.features.chatroom.message

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.SerialQueue
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.setImage
import de.hdodenhof.circleimageview.CircleImageView

class BroadcastController(private val userTagDisplayHelper: UserSpanBuilder) :
    SerialQueue<UserRoomNotification>() {
    /**
     * Shared by render, the consumer and onQueueEmpty. It is null until bindView runs and becomes
     * null again once the queue empties.
     */
    private var view: View? = null
    /**
     * Receives the room id when a banner for a broadcast with a usable room is tapped.
     */
    var lookOnListener: ((String) -> Unit)? = null

    override val consumer = BroadcastObserver()

    override fun onQueueEmpty() {
        // Cancels any running banner animation before the view reference is dropped, so no end
        // callback fires later against a view this controller has let go.
        view?.findViewById<ConstraintLayout>(R.id.broadcastAnimationView)?.let { view ->
            view.animation?.cancel()
        }
        view = null
        super.onQueueEmpty()
    }

    @SuppressLint("SetTextI18n")
    private fun render(b: UserRoomNotification) {
        // Does nothing when no view is bound. The same child views are reused for every broadcast,
        // so each branch below sets visibility explicitly rather than relying on the previous
        // state.
        view?.let { view ->
            val animationView = view.findViewById<ConstraintLayout>(R.id.broadcastAnimationView)
            val info = b.user
            //User header
            val highlightColor = ContextCompat.getColor(view.context, R.color.brownish_grey)
            // Local extension that colours a string with brownish_grey; every highlighted part of
            // the banner uses it.
            fun String.hightlight() = colorSpan(highlightColor)
            info.avatar.loadAvatar(animationView.findViewById<CircleImageView>(R.id.broadcastAvatarView))
            // The user line starts with the span built for this user, and the highlighted nickname
            // is appended after it.
            val userText = userTagDisplayHelper.buildChatRoomUserSpan(info, 12)
            userText.append(info.nickName.hightlight())
            animationView.findViewById<TextView>(R.id.broadcastUser).text = userText
            AppLog.logInfo("animationClickListener", "chatRoomId====${b.roomId}")

           // The banner is tappable and shows the look-on view only when roomId is non-empty and
           // not "1". For example, "" or "1" hides the view and clears the click listener.
           if (b.roomId.isNotEmpty() && b.roomId != "1" ) {
               animationView.findViewById<TextView>(R.id.broadcastItemLookOnView).setVisible()
               animationView.setOnClickListener{
                   lookOnListener?.invoke(b.roomId)
               }
           }else{
               animationView.findViewById<TextView>(R.id.broadcastItemLookOnView).setGone()
               // Drop the listener left from an earlier broadcast that had a room
               animationView.setOnClickListener(null)
           }
            // An empty room name hides the title view; any other name shows it with that text.
            if (b.roomName.isEmpty()) {
                animationView.findViewById<TextView>(R.id.broadcastRoomTitleView).setGone()
            } else {
                animationView.findViewById<TextView>(R.id.broadcastRoomTitleView).setVisible()
                animationView.findViewById<TextView>(R.id.broadcastRoomTitleView).text = b.roomName ?: ""
            }
            val builder = SpannableStringBuilder()
            // Each notification type writes its own message into builder, which is assigned at the
            // end. Donate shows "X " plus getCount(), OpenBox always shows "X 1", and Couple and
            // Noble make the count invisible so it still keeps its layout space.
            when (b) {
                is DonateNotification -> {
                    animationView.findViewById<TextView>(R.id.broadcastItemCountView)
                        .text = "X ${b.donate.getCount()}"
                    builder.append("打赏").append((b.donate.getProduct()?.title ?: "").hightlight())
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView)
                        .loadFromUrl(b.donate.getProduct()?.icon ?: "")
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView).setVisible()
                    animationView.findViewById<TextView>(R.id.broadcastItemCountView).setVisible()

                }
                is OpenBoxNotification -> {
                    animationView.findViewById<TextView>(R.id.broadcastItemCountView).text = "X 1"
                    // The box title comes from the misc product for this grade, falling back to
                    // the grade's desc when no product is found.
                    builder.append("开启1个").append(
                        (MetaData.apiPolicy.findMiscProduct(b.openBox.grade)?.title
                            ?: b.openBox.grade.desc).hightlight()
                    ).append("获得")
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView)
                        .loadFromUrl(b.openBox.icon)
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView).setVisible()
                    animationView.findViewById<TextView>(R.id.broadcastItemCountView).setVisible()
                }
                is CoupleNotification -> {
                    val guard = b.guard
                    builder.append("对").append(b.to.hightlight()).append("开通了")
                        .append(guard.title.hightlight()).append("守护")
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView)
                        .loadFromUrl(guard.icon)
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView).setVisible()
                    animationView.findViewById<TextView>(R.id.broadcastItemCountView).setInvisible()
                }
                is NobleNotification -> {
                    val noble = b.noble
                    builder.append("开通了").append(noble.title.hightlight())
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView)
                        .setImage(view, noble.icon)
                    animationView.findViewById<ImageView>(R.id.broadcastItemIconView).setVisible()
                    animationView.findViewById<TextView>(R.id.broadcastItemCountView).setInvisible()
                }
            }
            animationView.findViewById<TextView>(R.id.broadcastMessageView).text = builder
        }
    }

    inner class BroadcastObserver : Consumer<UserRoomNotification>() {
        override fun onEmpty() {
            view?.setGone()
        }

        override fun consume(d: UserRoomNotification) {
            d?.also { s ->
                val view = view
                if (view == null) {
                    // The consumer is released at once because no animation will start, and so no
                    // end listener will run to release it.
                    release()
                    val exp = "BroadcastController视图对象未初始化"
                    AppLog.logDebug("BroadcastController", exp)
                    TalkingDataHelper.reportIssue("BroadcastController", exp)
                } else {
                    render(s)
                    view.setVisible()
                    // A fresh animation is loaded for each item, and the end listener is attached
                    // before it starts.
                    view.findViewById<ConstraintLayout>(R.id.broadcastAnimationView)
                        .also { animationView ->
                            AnimationUtils.loadAnimation(
                                animationView.context,
                                R.anim.chatroom_broadcast
                            ).also {
                                it.setAnimationListener(animationEndListener)
                                animationView.startAnimation(it)
                            }
                        }
                }
            }
        }
    }

    private val animationEndListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // This is the only place the rendered path releases the consumer, so the next item is
            // handled only after the current banner animation ends.
            consumer.release()
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    fun enqueue(notification: UserRoomNotification) {
        // After queueing, dequeueNext is called straight away so that display can begin without
        // another bindView call.
        queue(notification, false)
        dequeueNext()
    }

    fun bindView(view: View?) {
        // A null view is ignored and keeps any earlier binding. A real view is stored, and
        // dequeueNext then tries the items that were waiting.
        view?.also {
            this.view = it
            dequeueNext()
        }
    }
}
