/*
 * Binds one of the top three chat rooms into a grid cell. It sizes and anchors the cover by
 * position, then fills the title, ID, lock tag and hot value, starts the hot animation, and
 * attaches a debounced click listener.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dp
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.postApply
import com.dalvabex.pt1.base.platform.BasePagedListAdapter.BaseViewHolder
import com.dalvabex.pt1.domain.ChatRoom
import kotlin.math.roundToInt

class Top3ViewHolder(parent: ViewGroup) : BaseViewHolder<ChatRoom>(
    inflateView(
        parent,
        R.layout.item_top3
    )
) {
    override fun bind(
        item: ChatRoom,
        itemClickListener: (ChatRoom) -> Unit,
        position: Int
    ) {

        // The block runs with itemView as receiver, so the bare measuredWidth and findViewById
        // calls refer to the item view.
        itemView.postApply {
            // This equals measuredWidth minus a third of dp(22), truncated. If measuredWidth is
            // 300 and dp(22) is 66 px, (900 - 66) / 3 gives 278.
            val with = ((measuredWidth * 3 - dp(22)) / 3).toInt()
            val cover = findViewById<ImageView>(R.id.cover)
            // Fresh LayoutParams replace whatever size, margins and constraints the cover had from
            // the layout file.
            cover.layoutParams = ConstraintLayout.LayoutParams(with, dp(90).toInt()).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Position 0 pins the cover to the start edge and position 2 to the end edge.
                // Other positions centre it between both parent edges.
                when (position) {
                    0 -> startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    2 -> endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    else -> {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
            }

            findViewById<ImageView>(R.id.cover).loadFromUrlRoundedCorner(item.cover, dp(6).roundToInt())
            findViewById<TextView>(R.id.title).text = item.title

            // apply yields the non-empty string, so the elvis branch runs only for an empty
            // greatNumber. "88" shows "ID:88", while an empty value hides the view but keeps its
            // space.
            item.greatNumber.takeIf { it.isNotEmpty() }?.apply {
                findViewById<TextView>(R.id.roomId).setVisible()
                findViewById<TextView>(R.id.roomId).text = "ID:$this"
            } ?: findViewById<TextView>(R.id.roomId).setInvisible()

            if (item.needPassword) findViewById<TextView>(R.id.lockTag).setVisible() else findViewById<TextView>(
                R.id.lockTag
            ).setGone()

            findViewById<TextView>(R.id.hotValue).text = item.index.toString()
            // The cast throws if the background is not an AnimationDrawable.
            val hotAnim = findViewById<ImageView>(R.id.hotAnim).background as AnimationDrawable
            hotAnim.start()

            // The timestamp lives on itemView, so the 500 ms window carries over when a recycled
            // view is rebound to another room.
            itemView.setOnClickListener(DebouncedClickListener(itemView, 500, item, itemClickListener))
        }
    }
}
