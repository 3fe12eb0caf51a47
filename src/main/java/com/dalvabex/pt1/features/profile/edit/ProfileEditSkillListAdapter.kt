/*
 * Lists a profile's skills as disabled check boxes and always ends with one add cell at position
 * collection.size. The view type picks which layout onCreateViewHolder inflates. onBindViewHolder
 * sets up the add cell itself and hands skill cells to the base adapter.
 */
package com.dalvabex.pt1.features.profile.edit

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.SkillCareer

class ProfileEditSkillListAdapter : BaseRecyclerViewAdapter<SkillCareer,
        ProfileEditSkillListAdapter.ViewHolder>() {
    var addClickListener: () -> Unit = {}

    override fun getItemViewType(position: Int): Int {
        return if (position == collection.size) {
            R.layout.listich_edit_skill_add
        } else {
            R.layout.listich_view_edit_skill
        }
    }

    override fun getItemCount(): Int {
        // An empty skill list still yields one item, the add cell.
        return collection.size + 1
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        if (i == collection.size) {
            // On the add cell the verify text is shown and the add icon is hidden before its tap
            // is routed to addClickListener.
            viewHolder.itemView.findViewById<TextView>(R.id.verify).setVisible()
            viewHolder.itemView.findViewById<ImageView>(R.id.add).setGone()
            viewHolder.itemView.setOnClickListener { addClickListener.invoke() }
        } else {
            super.onBindViewHolder(viewHolder, i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == R.layout.listich_edit_skill_add) {
            ViewHolder(parent.inflateView(R.layout.listich_edit_skill_add))
        } else {
            ViewHolder(parent.inflateView(R.layout.listich_view_edit_skill))
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<SkillCareer>(itemView) {
        override fun bind(
            item: SkillCareer,
            itemClickListener: (SkillCareer) -> Unit,
            position: Int
        ) {
            // The check box only displays the skill title; turning off clicks, focus and the
            // enabled state keeps the user from toggling it in this list.
            itemView.findViewById<CheckBox>(R.id.skillButton).apply {
                isClickable = false
                isFocusable = false
                isEnabled= false
                text = item.skill.title
            }
        }
    }
}
