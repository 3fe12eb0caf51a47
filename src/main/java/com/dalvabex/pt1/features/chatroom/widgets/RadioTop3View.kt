/*
 * Builds a horizontal, bottom-aligned row of ranked users' avatars, rebuilding every child view on
 * each call to setRankings. An empty list shows a crown placeholder and a trailing image.
 * Otherwise each entry becomes a small frame built by addRanking, followed by the same trailing
 * image. Each Anko builder call adds the view it creates as a child of the layout it is called on.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.domain.RankInfo
import com.dalvabex.pt1.util.setImage
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import kotlin.math.roundToInt

class RadioTop3View(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM
    }

    fun setRankings(rankings: List<RankInfo>) {
        // Clears old children so that repeated calls replace the row instead of appending to it.
        removeAllViews()
        if (rankings.isEmpty()) {
            // Placeholder shown when there are no rankings yet
            frameLayout {
                imageView {
                    layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(43).toInt(), DensityUtils.dpToPx(38).toInt()).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        setMargins(0, DensityUtils.dpToPx(5).roundToInt(), DensityUtils.dpToPx(5).roundToInt(), 0)
                    }
                    setImage(context, resources.getDrawable(R.drawable.chatroom_img_crown1))
                }
            }
            imageView {
                layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(20).toInt(), DensityUtils.dpToPx(30).toInt()).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setImage(context, resources.getDrawable(R.drawable.replaceme))
            }
        } else {
            // Frames appear left to right in list order; rankings are not sorted here.
            for (ranking in rankings) {
                addRanking(ranking)
            }
            imageView {
                layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(20).toInt(), DensityUtils.dpToPx(30).toInt()).apply {
                    gravity = Gravity.BOTTOM
                }
                setImage(context, resources.getDrawable(R.drawable.replaceme))
            }
        }

    }

    private fun addRanking(rankInfo: RankInfo) {
        frameLayout {
            // Only rank 1 gets a crown. It sits at the frame's top end with a 15dp start margin,
            // so it overlaps the avatar's upper right.
            if (rankInfo.rank == 1) {
                imageView {
                    layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(20).toInt(), DensityUtils.dpToPx(15).toInt()).apply {
                        gravity = Gravity.END
                        setMargins(DensityUtils.dpToPx(15).roundToInt(), 0, 0, 0)
                    }
                    setImage(context, resources.getDrawable(R.drawable.chatroom_img_crown3))
                }
            }
            val avatarView = CircleImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(30).toInt(), DensityUtils.dpToPx(30).toInt()).apply {
                    gravity = Gravity.BOTTOM
                    // The 8dp top margin lowers the 30dp avatar below the crown, making the frame
                    // 38dp tall (8 + 30).
                    setMargins(0, DensityUtils.dpToPx(8).toInt(), 0, 0)
                }
                loadAvatarCircle(rankInfo.user.avatar, rankInfo.user.gender)
                // A 1dp gold border also marks first place.
                if (rankInfo.rank == 1) {
                    setBorderWidth(DensityUtils.dpToPx(1).toInt())
                    setBorderColor(Color.parseColor("#FACB5E"))
                }
            }
            // CircleImageView is not created through an Anko builder, so it must be added
            // explicitly. It is added after the crown, so FrameLayout draws it on top where they
            // overlap: about x 15–30dp, y 8–15dp.
            addView(avatarView)
            val lparams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // These two calls apply to the frame, not the row. 2dp of side padding separates
            // neighbouring avatars, so a rank-1 frame is 35 + 4 = 39dp wide.
            setPadding(DensityUtils.dpToPx(2).toInt(), 0, DensityUtils.dpToPx(2).toInt(), 0)
            layoutParams = lparams
        }
    }

}
