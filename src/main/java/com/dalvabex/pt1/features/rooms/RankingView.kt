/*
 * Shows up to three ranking avatars as overlapping circles, aligned to the right edge of a
 * FrameLayout. The constructor inflates view_ranking once. Each setRanking call rebuilds that
 * layout's container, adding one bordered circular avatar per item and an extra icon over the
 * rank-1 avatar.
 */
package com.dalvabex.pt1.features.rooms

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.view_ranking.view.*
import kotlin.math.roundToInt

class RankingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        addView(inflateView(layoutRes = R.layout.view_ranking))
    }

    fun setRanking(rankingList: RankingList<RankingItem>) {
        // Clearing first keeps repeated calls from stacking avatars. An empty list leaves the
        // container empty.
        root.removeAllViews()
        // Only the first three entries are shown, whatever their rank values.
        var tempList =
            if (rankingList.list.size > 3) rankingList.list.subList(0, 3) else rankingList.list
        // Added from last to first so the top-ranked avatar is drawn on top
        for (i in tempList.size - 1 downTo 0) {
            val rankItem = tempList[i]
            val user = rankItem.user
            // Each avatar is 30 dp wide but placed 25 dp from its neighbour, so they overlap by 5
            // dp. With three items, index 2 sits 18 dp from the edge, index 1 at 43 dp and index 0
            // at 68 dp.
            val mRightDistance: Int =
                DensityUtils.dp(18).toInt() + (DensityUtils.dp(25) * (tempList.size - i - 1)).toInt()
            val avatarView = CircleImageView(context).apply {
                layoutParams =
                    LayoutParams(DensityUtils.dp(30).toInt(), DensityUtils.dp(30).toInt()).apply {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        setMargins(0, 0, mRightDistance, 0)
                    }
                loadAvatarCircle(avatar = user.avatar, gender = user.gender)
                borderWidth = DensityUtils.dp(2).toInt()
                // The color follows the rank field, not the list position. Rank 1 and rank 2 each
                // have their own color, and every other rank shares the third.
                borderColor = when (rankItem.rank) {
                    1 -> Color.parseColor("#F4B027")
                    2 -> Color.parseColor("#B9BAE0")
                    else -> Color.parseColor("#C88159")
                }
            }
            root.addView(avatarView)
            if (rankItem.rank == 1) {
                val topIcon = ImageView(context).apply {
                    layoutParams =
                        LayoutParams(DensityUtils.dp(12).toInt(), DensityUtils.dp(15).toInt()).apply {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            // The extra 17 dp puts the 12 dp wide icon inside the 30 dp avatar's
                            // span. The 15 dp bottom margin lifts it above the vertical centre.
                            setMargins(
                                0,
                                0,
                                (mRightDistance + DensityUtils.dp(17)).roundToInt(),
                                DensityUtils.dp(15).toInt()
                            )
                        }
                    setImageResource(R.drawable.icon_topone)
                }
                root.addView(topIcon)
            }
        }
    }
}
