/*
 * Lists skills and ends with an add-button cell that has its own layout. getItemViewType returns a
 * layout id for each position. onCreateViewHolder inflates a layout based on that id. The add cell
 * hides the verify text, shows the add image and calls the add listener. A normal item shows the
 * skill title and forwards taps to the item click listener.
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
import com.dalvabex.pt1.domain.Skill
import com.dalvabex.pt1.util.AppLog

class ProfileEditInterestListAdapter :
    BaseRecyclerViewAdapter<Skill, ProfileEditInterestListAdapter.ViewHolder>() {


    /**
     * With 2 skills there are 3 rows, and position 2 is the add button.
     */
    override fun getItemCount() = collection.size + 1 // 最后一项是添加按钮

    /**
     * The layout id is the view type, so onCreateViewHolder can pick the layout directly from it.
     */
    override fun getItemViewType(position: Int) = if (position == collection.size) {
        R.layout.item_skill_add
    } else {
        R.layout.item_skill // normal item viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (position == collection.size) {
            viewHolder.itemView.findViewById<TextView>(R.id.verify).setGone()
            viewHolder.itemView.findViewById<ImageView>(R.id.add).setVisible() // 最后一项是添加按钮
            // The listener is read through the getter at tap time, so one set after binding is
            // still used.
            viewHolder.itemView.setOnClickListener { getAddClickListener().invoke() }
        } else {
            super.onBindViewHolder(viewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == R.layout.item_skill_add) {
            ViewHolder(parent.inflateView(R.layout.item_skill_add))
        } else {
            ViewHolder(parent.inflateView(R.layout.item_skill))
        }
    }

    /**
     * Starts as a no-op and is replaced through setAddClickListener.
     */
    private var addClickListener: () -> Unit = {}

    fun getAddClickListener(): (() -> Unit) {
        return addClickListener
    }

    fun setAddClickListener(listener: () -> Unit) {
        addClickListener = listener
    }

    inner class ViewHolder(itemView: View) :
        BaseViewHolder<Skill>(itemView) {
        override fun bind(item: Skill, itemClickListener: (Skill) -> Unit, position: Int) {
            itemView.findViewById<CheckBox>(R.id.skillButton).text = item.title
            itemView.findViewById<CheckBox>(R.id.skillButton).setOnClickListener {
                AppLog.logInfo("Log.TAG_PROFILE", "profile edit: interest remove id = ${item.id}")
                it as CheckBox
                // The box has already toggled itself by the time this listener runs. Inverting it
                // again leaves the checked state unchanged after a tap, so the tap only reports
                // the item.
                it.isChecked = !it.isChecked
                itemClickListener.invoke(item)
            }
        }
    }
}
