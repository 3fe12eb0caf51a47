/*
 * Adapts paged User lists to search result rows, inflating one row layout per holder and filling
 * avatar, nickname and a prefixed line from the profile. The click listener passed to bind is
 * attached to the whole row.
 */
package com.dalvabex.pt1.features.search.v2

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.domain.User
import kotlinx.android.synthetic.main.item_global_search_result.view.*

class Search2UserAdapter: BasePagedListAdapter<User, Search2UserAdapter.ViewHolder>(
    Search2UserDiff()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.item_global_search_result))
    }

    inner class ViewHolder(itemView: View): BaseViewHolder<User>(itemView) {
        override fun bind(item: User, itemClickListener: (User) -> Unit, position: Int) {
            // Glide loads the avatar URL asynchronously into the row's RoundedImageView.
            Glide.with(itemView.context).load(item.profile.avatar.url).into(itemView.findViewById<RoundedImageView>(R.id.avatar))
            itemView.name.text = item.profile.nickName
            // The profile_id_prefix format string is filled with the profile motto.
            itemView.idText.text = itemView.context.getString(R.string.profile_id_prefix, item.profile.motto)
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }
}
