/*
 * Renders each popular user as a row card with a rounded avatar, nickname, gender icon,
 * declaration, up to two coloured skill tags, a chat room indicator and an online dot. Rows arrive
 * through the paged base adapter and are matched by popularUserDiffCallback, which compares ids
 * and then string forms. Each bind rewrites every child view, since holders are reused for other
 * users. Taps on the avatar and taps on the row go to separate callbacks, and each is gated by a
 * 500 ms window kept on the tapped view.
 */
package com.dalvabex.pt1.features.popularUser

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dp
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.withAlpha
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.UserStatus
import kotlinx.android.synthetic.main.item_popular.view.*
import kotlin.math.roundToInt

/**
 * headClick receives taps on the avatar, and itemClick receives taps anywhere else on the row.
 */
class PopularUserAdapter(
    val headClick: (User) -> Unit,
    val itemClick: (User) -> Unit
) : BasePagedListAdapter<User, BasePagedListAdapter.BaseViewHolder<User>>(popularUserDiffCallback()) {

    /**
     * Maps a skill label to its tag colour, and unlisted labels get #26E197, the colour most
     * listed labels share.
     */
    val getSkillColor = { skill: String ->
        when (skill) {
            "哄睡" -> Color.parseColor("#FF726E")
            "和平精英" -> Color.parseColor("#692EFD")
            "歌手" -> Color.parseColor("#692EFD")
            "LOL" -> Color.parseColor("#26E197")
            "叫醒" -> Color.parseColor("#26E197")
            "王者荣耀" -> Color.parseColor("#26E197")
            "声音鉴定" -> Color.parseColor("#26E197")
            "绝地求生" -> Color.parseColor("#26E197")
            else -> Color.parseColor("#26E197")
        }
    }

    /**
     * Every row uses the same view holder, so viewType plays no part.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return PopularUserViewHolder(parent)
    }

    inner class PopularUserViewHolder(parent: ViewGroup):BaseViewHolder<User>(parent.inflateView(R.layout.item_popular)) {
        override fun bind(item: User, itemClickListener: (User) -> Unit, position: Int) {
            itemView.run {
                with(avatar){
                    loadFromUrlRoundedCorner(
                        item.profile.avatar.url,
                        8.dp.roundToInt()
                    )
                    // Ignore repeated clicks within 500 ms
                    setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Here this is the avatar, so the time saved on the avatar by
                        // setLastClickTime is read. For example, a tap at 1000 ms stores 1000, a
                        // tap at 1300 ms is dropped and a tap at 1600 ms passes. Checkable views
                        // skip the window.
                        if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                            setLastClickTime(currentTimeMillis)
                            headClick(item)
                        }
                    }
                }

                name.text = item.profile.nickName
                gender.setImageResource(item.profile.gender.icon)
                description.text = item.profile.declaration
                // Clears the tags left from the user this recycled row showed before, since
                // without it tags would pile up on each bind.
                skillTags.removeAllViews()
                // An empty tag string is skipped so no blank tag appears. Otherwise the string is
                // split on spaces and only the first two parts become tags, so "A B C" shows A and
                // B.
                item.profile.primarySkillTag.takeIf { it.isNotEmpty() }?.split(" ")?.take(2)?.forEach { skill ->
                    val tagTextView = TextView(itemView.context).apply {
                        text = skill
                        val textColor = getSkillColor(skill)
                        setTextColor(textColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                        setPadding(8.dp.toInt(), 4.dp.toInt(), 8.dp.toInt(), 4.dp.toInt())
                        val shape = GradientDrawable().apply {
                            // The background uses the text colour at 10% alpha, giving a tint of
                            // the same hue.
                            setColor(textColor.withAlpha(0.1f))
                            cornerRadius = 6.dp
                        }
                        background = shape

                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER_VERTICAL
                            setMargins(0, 0, 5.dp.roundToInt(), 0)
                        }
                        layoutParams = params
                    }
                    skillTags.addView(tagTextView)
                }

                // The animation is started or stopped on every bind so that a recycled row does
                // not keep animating for a user without a room.
                if (item.info.hasCurrentChatRoom){
                    chatRoomState.setVisible()
                    (chatRoomAnim.background as AnimationDrawable).start()
                    // A missing category or a missing title hides the category label.
                    item.info.chatRoomCategory?.title.let {
                        if (it!=null){
                            roomCategorie.setVisible()
                            roomCategorie.text = it
                        }else roomCategorie.setGone()
                    }
                }else{
                    chatRoomState.setInvisible()
                    (chatRoomAnim.background as AnimationDrawable).stop()
                }

                if (item.info.status == UserStatus.ONLINE) online.setVisible() else online.setGone()

                // Ignore repeated clicks within 500 ms
                setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Here this is the row view itself, so the row and the avatar keep separate
                    // click times.
                    if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                        setLastClickTime(currentTimeMillis)
                        itemClick(item)
                    }
                }
            }
        }

    }
}

/**
 * Rows are the same user when the ids match; their content is unchanged when profile and info
 * print the same.
 */
fun popularUserDiffCallback() = object : DiffUtil.ItemCallback<User>() {
    override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: User, newItem: User) = oldItem.toString() == newItem.toString()
}
