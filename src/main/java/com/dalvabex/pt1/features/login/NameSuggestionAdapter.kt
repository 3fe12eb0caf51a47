/*
 * Shows name suggestions as text rows. Tapping a row passes that row's string to the click
 * callback given to bind.
 */
package com.dalvabex.pt1.features.login

import android.view.View
import android.view.ViewGroup
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_view_name_suggestion.view.*

class NameSuggestionAdapter : BaseRecyclerViewAdapter<String, NameSuggestionAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            = ViewHolder(parent.inflateView(R.layout.item_view_name_suggestion))

    inner class ViewHolder(itemView: View) : BaseRecyclerViewAdapter.BaseViewHolder<String>(itemView) {
        override fun bind(item: String, itemClickListener: (String) -> Unit, position: Int) {
            itemView.nameSuggestion.text = item
            // A new listener is set on every bind, so a recycled row reports its current item, not
            // the one it showed before.
            itemView.setOnClickListener(SuggestionClickListener(itemClickListener,item))
        }

        // Captures the item at bind time so the click reports that exact string.
        private inner class SuggestionClickListener(private val listener: (String) -> Unit, private val item: String) : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.invoke(item)
            }

        }
    }
}
