/*
 * Binds paged user search results to rows, each showing avatar, nickname, a gender and age tag
 * span and an ID label. Row taps go to the click lambda the base adapter passes to bind, wrapped
 * in ItemClickListener so the lambda receives the row's item. The diff callback from
 * SearchResultUserItem lets paged updates be compared item by item.
 */
package com.dalvabex.pt1.features.search.v1

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvabex.pt1.base.extension.loadAvatar
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.base.span.SpanBuilder
import com.dalvabex.pt1.base.span.SpanType
import com.dalvabex.pt1.base.span.UserSpanBuilder
import javax.inject.Inject

class SearchResultAdapter @Inject constructor(
        userTagDisplayHelper: UserSpanBuilder)
    : BasePagedListAdapter<SearchResultUserItem, SearchResultAdapter.ViewHolder>(SearchResultUserItem.getDiffCallback()) {

    inner class ViewHolder(itemView: View): BaseViewHolder<SearchResultUserItem>(itemView) {

        /**
         * Views are looked up by id on every bind rather than cached in the holder.
         */
        override fun bind(userItem: SearchResultUserItem, clickListener: (SearchResultUserItem) -> Unit, position: Int) {

            val avatar = userItem.avatar
            val userAvatar = itemView.findViewById<RoundedImageView>(R.id.userAvatar)
            avatar.loadAvatar(userAvatar)

            val nickName = itemView.findViewById<TextView>(R.id.nickName)
            nickName.text = userItem.nickName

            val userFansTag = itemView.findViewById<TextView>(R.id.genderAge)
            userFansTag.text = SpanBuilder.buildSpan(
                    context = itemView.context,
                    spanType = SpanType.FansTag,
                    gender = userItem.gender, age = userItem.age)

            val userIdLabel = itemView.findViewById<TextView>(R.id.userIdLabel)
            // The label shows greatNumber, not the id used to open profiles.
            userIdLabel.text = "ID: ${userItem.greatNumber}"

            // A new listener is set on each bind, so a recycled row always reports its current
            // item.
            itemView.setOnClickListener(ItemClickListener(clickListener, userItem))
        }

    }

    /**
     * Inflated against the parent so the row layout's parameters apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(inflateView(parent, R.layout.v1_item_search_user_result))
}
