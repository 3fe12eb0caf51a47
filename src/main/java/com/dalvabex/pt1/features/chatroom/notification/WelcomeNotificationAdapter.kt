/*
 * Keeps one inflated view for each welcome notification and plays an entry animation on it once,
 * then removes the notification from the adapter after a delay. getView looks up the view or
 * builds it with createItemView, then calls playEntryAnimation. playEntryAnimation starts the
 * animation, marks the notification as shown and posts an AnimationEndRunnable, which calls
 * RemoveOnAnimationEndListener, which calls remove. remove and clear keep the views and shown maps
 * in step with the items, so a notification that is removed and later added again gets a fresh
 * view and animation. Both maps are keyed by the notification itself, so lookups depend on its
 * equals and hashCode.
 */
package com.dalvabex.pt1.features.chatroom.notification

import android.content.Context
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.applyRelativeSize
import com.dalvabex.pt1.base.extension.boldSpan
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.features.chatroom.message.WelcomeNotification
import de.hdodenhof.circleimageview.CircleImageView

class WelcomeNotificationAdapter(
    context: Context,
    private val userTagDisplayHelper: UserSpanBuilder
) : ArrayAdapter<WelcomeNotification>(context, 0) {

    /**
     * convertView is ignored, so each notification keeps its own view instance and any animation
     * running on it across getView calls.
     */
    private val views = mutableMapOf<WelcomeNotification, View>()
    /**
     * Marks notifications whose entry animation has started, because getView can run many times
     * for the same item.
     */
    private val shown = mutableMapOf<WelcomeNotification, Boolean>()

    init {
        // Adding items does not notify the list automatically, so whoever adds items must call
        // notifyDataSetChanged; remove below does this explicitly.
        setNotifyOnChange(false)
    }

    private fun setShown(notification: WelcomeNotification, shown: Boolean) {
        this.shown[notification] = shown
    }

    private fun isShown(notification: WelcomeNotification): Boolean {
        // A notification with no entry counts as not yet shown.
        return shown[notification] ?: false
    }

    override fun clear() {
        // Drops cached views and shown flags along with the items, so no stale view is reused for
        // an equal notification added later.
        super.clear()
        views.clear()
        shown.clear()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The non-null assertion requires position to be within the current item count.
        val notification = getItem(position)!!

        // The view is inflated only on the first request for this notification; later calls return
        // the same instance.
        val view = views.getOrPut(notification) {
            createItemView(notification, parent)
        }

        playEntryAnimation(notification, view)

        return view
    }

    private fun playEntryAnimation(notification: WelcomeNotification, view: View) {
        // Returning here stops repeated getView calls from restarting the animation or posting
        // another removal.
        if (isShown(notification)) {
            return
        }

        val listener = RemoveOnAnimationEndListener(this, notification)

        val animation = when (notification.displayStyle) {
            WelcomeNotification.DisplayStyle.Normal -> {
                AnimationUtils.loadAnimation(context, R.anim.welcome_notification_show).apply {
                    // Normal notifications wait 2000 ms before the show animation begins.
                    startOffset = 2_000L
                }
            }

            WelcomeNotification.DisplayStyle.Top -> {
                AnimationUtils.loadAnimation(context, R.anim.chatroom_welcome_top3)
            }
        }

        val duration = when (notification.displayStyle) {
            WelcomeNotification.DisplayStyle.Normal -> {
                // The removal delay is the start offset plus the animation's own length: a 500 ms
                // animation gives 2500 ms.
                2_000L + animation.duration
            }

            WelcomeNotification.DisplayStyle.Top -> {
                // computeDurationHint counts the animation's start offset and repeats, so removal
                // waits for the whole Top animation.
                animation.computeDurationHint()
            }
        }

        // Keeps the final animated state on screen until the item is removed, instead of snapping
        // back to the layout state.
        animation.fillAfter = true
        view.startAnimation(animation)

        // Marked before the removal is posted, so any getView call during the wait skips the
        // animation.
        setShown(notification, true)
        // The notification is removed once the animation has had time to finish
        Handler().postDelayed(AnimationEndRunnable(listener, animation), duration)
    }

    /**
     * Chooses the layout by display style, then fills the message text and, for Top, the avatar,
     * crown image and avatar border.
     */
    private fun createItemView(notification: WelcomeNotification, parent: ViewGroup): View {
        val newUser = notification.newMember
        val resId = when (notification.displayStyle) {
            WelcomeNotification.DisplayStyle.Top -> {
                R.layout.item_welcome_top_notification
            }

            WelcomeNotification.DisplayStyle.Normal -> {
                R.layout.item_welcome_notification
            }
        }

        val view = parent.inflateView(resId)
        val newUserSpan = userTagDisplayHelper.buildChatRoomUserSpan(newUser, 1)

        when (notification.displayStyle) {
            WelcomeNotification.DisplayStyle.Top -> {
                newUser.avatar.loadAvatar(view.findViewById<CircleImageView>(R.id.avatar))

                // A missing rankInfo or any rank other than "1", "2" or "3" falls back to the
                // rank-3 colour; the crown image below uses the same mapping.
                view.findViewById<CircleImageView>(R.id.avatar).borderColor = ContextCompat.getColor(
                    context,
                    when (notification.rankInfo?.rank) {
                        "1" -> R.color.crown_rank1
                        "2" -> R.color.crown_rank2
                        "3" -> R.color.crown_rank3
                        else -> R.color.crown_rank3
                    }
                )

                view.findViewById<ImageView>(R.id.crownView).setImageResource(
                    when (notification.rankInfo?.rank) {
                        "1" -> R.drawable.crown1
                        "2" -> R.drawable.crown2
                        "3" -> R.drawable.crown3
                        else -> R.drawable.crown3
                    }
                )

                view.findViewById<CircleImageView>(R.id.avatar).setVisible()

                // A missing rankInfo falls back to RankInfo.EMPTY, so the message can still be
                // built.
                val rankInfo = notification.rankInfo ?: WelcomeNotification.RankInfo.EMPTY

                val rankSpan = rankInfo.rank.boldSpan()
                // The rank number is bold and drawn 1.33 times larger than the surrounding text.
                rankSpan.applyRelativeSize(1.33f)

                // The message joins the leading text with the rank name, the enlarged rank number,
                // a suffix and then the new member's span, in that order.
                val span = SpannableStringBuilder(" 欢迎${rankInfo.rankName}榜第")
                    .append(rankSpan)
                    .append("名")
                    .append(newUserSpan)

                view.findViewById<TextView>(R.id.message).text = span
            }

            WelcomeNotification.DisplayStyle.Normal -> {
                // Normal notifications show only the member span followed by a fixed suffix.
                val span = newUserSpan.append("来了")
                view.findViewById<TextView>(R.id.message).text = span
            }
        }


        return view
    }

    /**
     * Null is ignored. Otherwise the item, its cached view and its shown flag are dropped, and the
     * list is notified explicitly because automatic notification is off.
     */
    override fun remove(notification: WelcomeNotification?) {
        if (notification != null) {
            super.remove(notification)

            views.remove(notification)
            shown.remove(notification)

            notifyDataSetChanged()
        }
    }

    /**
     * Sends the animation-end callback to adapter.remove. Here it is called only through
     * AnimationEndRunnable and is never registered on the Animation.
     */
    private class RemoveOnAnimationEndListener(
        private val adapter: WelcomeNotificationAdapter,
        private val notification: WelcomeNotification
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            adapter.remove(notification)
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    private class AnimationEndRunnable(
        private val listener: Animation.AnimationListener,
        private val animation: Animation
    ) : Runnable {
        override fun run() {
            // Runs after the delay posted in playEntryAnimation and calls onAnimationEnd directly,
            // so removal follows the timer rather than the view's animation events.
            listener.onAnimationEnd(animation)
        }
    }
}
