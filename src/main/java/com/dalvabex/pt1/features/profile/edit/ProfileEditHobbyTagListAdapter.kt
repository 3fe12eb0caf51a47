/*
 * Shows hobby tags followed by one extra "+" cell that reports taps through addClickListener.
 * getItemCount adds one row for that cell, and onBindViewHolder sends the last position to its own
 * branch because no Hobby exists there. Tapping the whole row toggles the checkbox and then calls
 * the matching listener.
 */
package com.dalvabex.pt1.features.profile.edit

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Hobby

class ProfileEditHobbyTagListAdapter :
    BaseRecyclerViewAdapter<Hobby, ProfileEditHobbyTagListAdapter.ViewHolder>() {

    /**
     * With 3 hobbies there are 4 rows: positions 0 to 2 are hobbies and position 3 is the add
     * cell.
     */
    override fun getItemCount() = collection.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflateView(R.layout.item_hobby_tag))

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Handled here rather than in super, which would need a Hobby at this position.
        if (position == collection.size) {
            viewHolder.itemView.findViewById<CheckBox>(R.id.tagText).text = "  +  "
            // Rows are reused between positions, so every bind sets the text, enabled state and
            // click listener again.
            viewHolder.itemView.findViewById<CheckBox>(R.id.tagText).isEnabled = true
            viewHolder.itemView.setOnClickListener {
                viewHolder.itemView.findViewById<CheckBox>(R.id.tagText).toggle()
                addClickListener.invoke()
            }
        } else {
            super.onBindViewHolder(viewHolder, position)
        }
    }

    /**
     * Called on each tap of the add cell. The default does nothing.
     */
    var addClickListener : () -> Unit = {}

    inner class ViewHolder(itemView: View) :
        BaseViewHolder<Hobby>(itemView) {
        override fun bind(
            item: Hobby,
            itemClickListener: (Hobby) -> Unit,
            position: Int
        ) {
            itemView.findViewById<CheckBox>(R.id.tagText).text = item.title
            itemView.findViewById<CheckBox>(R.id.tagText).isEnabled = true
            // The listener sits on the whole row, so the checkbox is toggled by hand before the
            // item is reported.
            itemView.setOnClickListener {
                itemView.findViewById<CheckBox>(R.id.tagText).toggle()
                itemClickListener.invoke(item)
            }
        }
    }
}
