/*
 * Recycler adapter for the profile menu. Each row asks its ProfileMenuItem for an icon and title
 * at bind time. Accepted clicks go to the adapter's click listener, so rows never run the item's
 * action themselves.
 */
package com.dalvabex.pt1.features.profile

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.util.setImage
import kotlinx.android.synthetic.main.list_item_self_menu.view.*

class SelfMenuAdapter : BaseRecyclerViewAdapter<ProfileMenuItem, SelfMenuAdapter.SelfMenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelfMenuViewHolder {
        return SelfMenuViewHolder(parent)
    }

    inner class SelfMenuViewHolder(parent: ViewGroup) : BaseViewHolder<ProfileMenuItem>(parent.inflateView(R.layout.list_item_self_menu)) {
        override fun bind(item: ProfileMenuItem, itemClickListener: (ProfileMenuItem) -> Unit, position: Int) {
            with(itemView) {
                icon.setImage(context, item.getIcon(context))
                title.text = item.getTitle(context)
                setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val now = System.currentTimeMillis()
                        // ignore clicks repeated within 500 ms
                        if (now - lastClickTime <= 500L && this@with !is Checkable) {
                            return
                        }
                        // Only accepted clicks update the stored time, so the window always counts
                        // from the last click that went through.
                        this@with.lastClickTime =  now
                        itemClickListener(item)
                    }
                })
            }
        }
    }
}
