/*
 * Shows tag categories as rounded, coloured cards in a RecyclerView, and lets the user pick up to
 * three sub-tags in one expanded card at a time. setData replaces the list and clears every stored
 * selection, so it must run before any bind. The user expands a card by tapping it. Picks are kept
 * per position in a map, so they survive collapsing and rebinding. Submit passes the category and
 * its chosen tags to submitCallback, or an empty list for a category with no sub-tags.
 */
package com.dalvabex.pt1.features.square

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dp
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.isVisible
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.features.square.model.TweetTag
import com.dalvabex.pt1.util.checkInitialCapacity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class TweetTagAdapter : RecyclerView.Adapter<TweetTagAdapter.TweetTagHolder>() {

    private var tags: ArrayList<TweetTag> = ArrayList()

    /**
     * Position of the single expanded card, or -1 when none is open; each tap sets it and rebinds
     * every row.
     */
    private var selectedPosition = -1

    /**
     * Maps adapter position to the chosen indices in that row's tag list; lateinit, so it is unset
     * until setData runs.
     */
    private lateinit var tagSelectPosition: HashMap<Int, Set<Int>>

    var submitCallback: ((List<String>) -> Unit)? = null

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TweetTagHolder {
        return TweetTagHolder(parent)
    }

    fun setData(tags: List<TweetTag>) {
        this.tags = ArrayList(tags)
        // A new map drops old picks, since their positions pointed into the previous list.
        tagSelectPosition = HashMap(checkInitialCapacity(tags.size))
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TweetTagHolder, position: Int) {
        holder.bind(position)
    }

    inner class TweetTagHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflateView(R.layout.item_tag)) {

        fun bind(position: Int) {
            val tweetTag = tags[position]
            itemView.findViewById<TextView>(R.id.title).text = tweetTag.category
            itemView.findViewById<TextView>(R.id.des).text = tweetTag.desc
            itemView.findViewById<ImageView>(R.id.tagIcon).loadFromUrl(tweetTag.icon)
            itemView.background =
                GradientDrawable().apply {
                    cornerRadius = dp(12)
                    // The colour is stored without the leading '#'; a value parseColor can't read
                    // makes it throw.
                    setColor(Color.parseColor("#${tweetTag.color}"))
                }

            // Categories without sub-tags can't expand: the arrow is hidden but still takes its
            // space, and submit sends an empty list.
            if (tweetTag.tags.isEmpty()) {
                itemView.findViewById<ImageView>(R.id.icon).setInvisible()
                itemView.findViewById<LinearLayout>(R.id.tagsLayout).setGone()
                itemView.findViewById<LinearLayout>(R.id.submit).setOnClickListener {
                    submitCallback?.invoke(emptyList())
                }
                return
            } else {
                itemView.findViewById<ImageView>(R.id.icon).setVisible()
            }

            // Tapping toggles: an open card sets -1 and closes; a closed card opens, and the full
            // rebind closes any other. Example: row 2 open, tap row 5, so selectedPosition becomes
            // 5 and row 2 rebinds folded.
            itemView.setOnClickListener {
                selectedPosition =  if (itemView.findViewById<LinearLayout>(R.id.tagsLayout).isVisible()) {
                    -1
                } else {
                    position
                }
                notifyDataSetChanged()
            }

            if (position == selectedPosition) {
                itemView.findViewById<LinearLayout>(R.id.tagsLayout).setVisible()
                itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_tag_unfold)
                val tagsLayout = itemView.findViewById<TagFlowLayout>(R.id.tagsFlowLayout)
                // A fresh TagAdapter is built on every bind, each chip inflated from tag_normal.
                tagsLayout.adapter = object : TagAdapter<String>(tweetTag.tags) {
                    override fun getView(parent: FlowLayout, position: Int, tag: String): View {
                        val id = View.inflate(itemView.context, R.layout.tag_normal, null)
                        id.findViewById<TextView>(R.id.tagText)
                            .apply {
                                text = tag
                            }
                        id.findViewById<TextView>(R.id.tagText)
                            .setBackgroundResource(R.drawable.tag_normal_bg)
                        return id
                    }
                }
                // Restores this row's earlier picks, or selects nothing on first open.
                tagsLayout.adapter.setSelectedList(tagSelectPosition[position] ?: setOf<Int>())
                tagsLayout.setMaxSelectCount(3)
                tagsLayout.setOnSelectListener {
                    // The listener receives the full selected-index set, stored so reopening the
                    // card keeps it, with the counter showing, e.g., "(2/3)".
                    tagSelectPosition[position] = it
                    itemView.findViewById<TextView>(R.id.selectTags).text = "(${it.size}/3)"
                }
                itemView.findViewById<LinearLayout>(R.id.submit).setOnClickListener {
                    // the category goes first, followed by the selected tags
                    val selectedTags = tagsLayout.selectedList.map { tweetTag.tags[it] }.toMutableList()
                    // Example: category "Food" with picks "a" and "b" yields ["Food", "a", "b"].
                    selectedTags.add(0, tweetTag.category)
                    submitCallback?.invoke(selectedTags)
                }
            } else {
                // Collapsed rows hide the tag panel and show the folded arrow.
                itemView.findViewById<LinearLayout>(R.id.tagsLayout).setGone()
                itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_tag_fold)
            }
        }
    }
}
