/*
 * Binds one chat room into a grid cell. It sizes the cover, fills the title, category tag, lock,
 * hot value and room id, and installs a throttled click handler. Everything runs in the block
 * given to itemView.postApply, which reads width, so the square cover depends on the item having a
 * width. Position parity decides which side of the cover gets the 5 dp gap.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.ViewGroup
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.postApply
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.util.AppLog
import kotlinx.android.synthetic.main.item_biserial.view.*
import kotlin.math.roundToInt

class BiserialViewHolder(parent: ViewGroup) :
    BasePagedListAdapter.BaseViewHolder<ChatRoom>(parent.inflateView(R.layout.item_biserial)) {

    override fun bind(
        item: ChatRoom,
        itemClickListener: (ChatRoom) -> Unit, position: Int
    ) {
        itemView.postApply {
            // Subtracting the gap keeps cover plus margin equal to the item width. If dp(5) is 15
            // px and width is 540 px, the cover is 525 by 525 px with a 15 px margin.
            val screenWidth: Int = (width - DensityUtils.dp(5)).toInt()
            val deffWidth = DensityUtils.dp(5).toInt()
            AppLog.logInfo("BiserialViewHolder", "width========$width")
            AppLog.logInfo("BiserialViewHolder", "coverWidth========$screenWidth")
            // Square cover when the width is known, fixed height otherwise
            if (screenWidth > 0) {
                cover.layoutParams =
                    ConstraintLayout.LayoutParams(screenWidth, screenWidth).apply {
                        topToTop = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                        startToStart = ConstraintSet.PARENT_ID
                        // Even positions get a right margin and odd ones a left margin, so in the
                        // two-column grid the gap lies between paired covers.
                        if (position % 2 == 0)
                            setMargins(0, 0, deffWidth, 0)
                        else
                            setMargins(deffWidth, 0, 0, 0)
                    }
            } else {
                // MATCH_CONSTRAINT_SPREAD with start and end constraints lets the cover fill the
                // cell width at a fixed 200 dp height.
                cover.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD,
                        DensityUtils.dp(200).toInt()
                    ).apply {
                        topToTop = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                        startToStart = ConstraintSet.PARENT_ID
                        if (position % 2 == 0)
                            setMargins(0, 0, deffWidth, 0)
                        else
                            setMargins(deffWidth, 0, 0, 0)
                    }
            }
            cover.loadFromUrlRoundedCorner(item.cover, DensityUtils.dp(6).roundToInt())
            title.text = item.title
            // The tag is converted to an Int and used as a drawable resource id. A null tag hides
            // the icon but keeps its space. Each view here sets both states, so a recycled holder
            // shows nothing left over from the previous room.
            item.category.tag?.let {
                roomTag.visible()
                roomTag.setImageResource(it.toInt())
            } ?: roomTag.invisible()
            // Ignore repeated clicks within 500 ms
            itemView.setOnClickListener {
                val nowClickTime = System.currentTimeMillis()
                itemView.let {
                    // A Checkable item view skips the interval check. The time is stored only on
                    // accepted clicks, so rejected clicks never extend the window, and a gap of
                    // exactly 500 ms is still dropped.
                    if (nowClickTime - it.getLastClickTime() > 500 || it is Checkable) {
                        it.setLastClickTime(nowClickTime)
                        itemClickListener(item)
                    }
                }
            }
            // The lock uses gone, collapsing its space, while the tag and id use invisible,
            // keeping theirs.
            if (item.needPassword)
                lockTag.visible()
            else
                lockTag.gone()
            // The hot animation restarts on each bind. The cast requires hotAnim's background to
            // be an AnimationDrawable, or it throws ClassCastException.
            hotValue.text = item.index.toString()
            (hotAnim.background as AnimationDrawable).start()

            // An empty greatNumber hides the id label. Otherwise a greatNumber of 12345 shows as
            // ID:12345.
            item.greatNumber.takeIf { it.isNotEmpty() }?.apply {
                roomId.visible()
                roomId.text = "ID:$this"
            } ?: roomId.invisible()
        }
    }
}
