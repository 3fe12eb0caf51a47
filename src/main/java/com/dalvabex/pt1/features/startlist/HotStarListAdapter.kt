/*
 * Binds ranking rows of celebrity users into a recycler list. Each row shows the declaration, fan
 * count, nickname with an appended user-info span, avatar and a live badge. A user counts as live
 * only when flagged as live with a room id that is neither blank nor "0". That test drives both
 * the badge and where a click leads: live rows open the chat room through the navigator, and the
 * others open the user profile tagged with the ranking-list page. Every view type gets the same
 * holder, and rows that are not CelebrityRankItem bind nothing.
 */
package com.dalvabex.pt1.features.startlist

import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.isVisible
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.base.widgets.AvatarViewV2
import com.dalvabex.pt1.domain.CelebrityRankItem
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.support.dc.DataCollection
import kotlinx.android.synthetic.main.item_star_hot_list.view.*

class HotStarListAdapter(val navigator: Navigator) : BaseRecyclerViewAdapter<RankingItem, HotStarListAdapter.BaseItemHolder>() {

    abstract class BaseItemHolder(itemView: View) : BaseRecyclerViewAdapter.BaseViewHolder<RankingItem>(itemView)

    inner class RankItemHolder(parent: ViewGroup) : BaseItemHolder(parent.inflateView(R.layout.item_star_hot_list)) {

        /**
         * One span builder per holder, reused across binds.
         */
        private val spanBuilder = UserSpanBuilder(itemView.context)

        override fun bind(item: RankingItem, itemClickListener: (item: RankingItem) -> Unit, position: Int) {
            when (item) {
                is CelebrityRankItem -> {
                    itemView.actionTagView.text = item.user.declaration
                    itemView.fansView.text = item.user.fans.toString()
                    val user = item.user
                    // The user-info span is appended after the plain nickname text, so it ends up
                    // at the end of the name.
                    val name = SpannableStringBuilder(user.nickName)
                            .append(spanBuilder.buildUserInfoSpan(user, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE))

                    itemView.nameTagView.text = name
                    itemView.avatarView.loadAvatar(user.decoratedAvatar)
                    // Holders are recycled, so both branches set the badge and animation state
                    // explicitly. Otherwise a row could keep the state of the user it showed
                    // before.
                    if (user.isOnLive && item.user.roomId.isNotBlank() && item.user.roomId != "0") {
                        // Visibility is changed only when it differs from the wanted state.
                        itemView.liveGroup.takeIf { it.isVisible().not() }
                                ?.setVisible()
                        val liveImg = itemView.liveImg as? ImageView

                        (liveImg?.drawable as? AnimationDrawable)
                                ?.takeIf { it.isRunning.not() }
                                ?.apply {
                                    // The frames loop, and the animation is started only when not
                                    // already running, so rebinding a live row does not restart
                                    // it.
                                    isOneShot = false
                                    start()
                                }
                    } else {
                        itemView.liveGroup.takeIf { it.isVisible() }
                                ?.setGone()
                        val liveImg = itemView.liveImg as? ImageView

                        (liveImg?.drawable as? AnimationDrawable)
                                ?.takeIf { it.isRunning }
                                ?.apply {
                                    // Switching to one-shot before stopping leaves the animation
                                    // non-looping while the badge is hidden.
                                    isOneShot = true
                                    stop()
                                }
                    }

                    itemView.setOnClickListener {
                        val currentClickTime = System.currentTimeMillis()
                        // Ignore repeated clicks within 500 ms
                        if (currentClickTime - itemView.getLastClickTime() > 500 || itemView is Checkable) {
                            itemView.setLastClickTime(currentClickTime)
                            // The live test runs again inside the listener, against the item
                            // captured at bind time.
                            if (user.isOnLive && item.user.roomId.isNotBlank() && item.user.roomId != "0") {
                                navigator.joinChatRoom(itemView.context, item.user.roomId)
                            } else {
                                navigator.openUserProfile(itemView.context, user.id, DataCollection.Page.RankingList)
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder {
        // viewType is ignored, so every row uses the same holder.
        return RankItemHolder(parent)
    }

}
