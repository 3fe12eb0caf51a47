/*
 * Binds one chat room into a row of the single-column list. It sets the cover, name, lock, room id
 * and hot value straight on itemView, then installs a click handler that drops rapid repeats.
 * Unlike the grid holder, nothing here waits for the item's width.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.ChatRoom
import kotlinx.android.synthetic.main.item_single.view.*
import kotlin.math.roundToInt

class SingleViewHolder(parent: ViewGroup) :
    BasePagedListAdapter.BaseViewHolder<ChatRoom>(parent.inflateView(R.layout.item_single)) {

    override fun bind(item: ChatRoom, itemClickListener: (ChatRoom) -> Unit, position: Int) {
        itemView.apply {
            cover.loadFromUrlRoundedCorner(item.cover, DensityUtils.dp(6).roundToInt())
            name.text = item.title
            if (item.needPassword)
                lockTag.visible()
            else
                lockTag.gone()
            // An empty greatNumber hides the label but keeps its space.
            if (item.greatNumber.isNotEmpty()) {
                roomId.visible()
                roomId.text = "ID:${item.greatNumber}"
            } else {
                roomId.invisible()
            }
            // The cast requires hotAnim's background to be an AnimationDrawable, or it throws
            // ClassCastException.
            hotValue.text = item.index.toString()
            (hotAnim.background as AnimationDrawable).start()
            // Ignore repeated clicks within 500 ms
            setOnClickListener {
                val nowClickTime = System.currentTimeMillis()
                itemView.apply {
                    // With clicks at 700 ms and 1000 ms, the second is dropped (300 ≤ 500), while
                    // one at 1300 ms passes. A Checkable item view always passes.
                    if (nowClickTime - getLastClickTime() > 500 || this is Checkable) {
                        setLastClickTime(nowClickTime)
                        itemClickListener(item)
                    }
                }
            }
        }

    }
}
