/*
 * Renders paged topics as rows showing avatar, title, sign-up count, start time and owner. A
 * sign-up button opens the topic's web page through the navigator, with repeated taps throttled by
 * a per-view last-click timestamp.
 */
package com.dalvabex.pt1.features.topic

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.Time

/**
 * Items match only when every field is equal, and contents never count as equal, so any matching
 * item is still rebound.
 */
val TOPIC_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Topic>() {
    override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
        return false
    }
}

class TopicsAdapter(val navigator: Navigator) : BasePagedListAdapter<Topic, TopicsAdapter.TopicViewHolder>(TOPIC_DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder(parent)
    }

    inner class TopicViewHolder(parent: ViewGroup) : BaseViewHolder<Topic>(itemView = parent.inflateView(R.layout.topic_item)) {
        override fun bind(item: Topic, itemClickListener: (Topic) -> Unit, position: Int) {
            itemView.apply {
                findViewById<ImageView>(R.id.avatar).apply {
                    // Corner radius is 12 dp converted to pixels for the current screen density.
                    loadFromUrlRoundedCorner(item.avatar, 12.dpToPx().toInt())
                }
                findViewById<TextView>(R.id.title).apply {
                    text = item.title
                }
                findViewById<TextView>(R.id.counter).apply {
                    // For example, a counter of 12 shows as "已报名:12人".
                    text = "已报名:" + item.counter.toString() + "人"
                }
                // The date string must follow the "yyyy-MM-dd HH:mm" pattern to be parsed.
                Time.parse2(item.date, "yyyy-MM-dd HH:mm").let { time ->
                    findViewById<TextView>(R.id.startDate).apply {
                        text = time.periodDescFromNow() + "开始"
                    }
                }
                findViewById<TextView>(R.id.owner).apply {
                    text = "局长:" + item.creator.name
                }
                val signUp = findViewById<TextView>(R.id.signUp)

                // Ignore repeated clicks within 500 ms
                signUp.setOnClickListener(View.OnClickListener {
                    val now = System.currentTimeMillis()
                    // A tap goes through when more than 500 ms have passed since the last recorded
                    // one, or always if the view is Checkable; with a last click at 1000 ms, a tap
                    // at 1400 is dropped and one at 1600 passes.
                    if (now - signUp.getLastClickTime() > 500 || signUp is Checkable) {
                        // The time is stored before navigating so that a fast second tap is
                        // measured against this one.
                        signUp.setLastClickTime(now)
                        (signUp as TextView)
                        // The URL is the base URL plus the topic info path plus "?tid=" and the
                        // topic's tid.
                        navigator.toWeb2(
                            itemView.context,
                            Constants.environment.bureauofeightBaseUrl + Constants.environment.topicInfoPath + "?tid=" + item.tid
                        )
                    }
                })
            }
        }
    }

}
