/*
 * Shows one row per income record from the item_income layout, with the date as given and the
 * amount as a two-decimal figure. onCreateViewHolder inflates the row and the inner ViewHolder
 * fills it in bind, also giving rows alternating background colours by position.
 */
package com.dalvabex.pt1.features.chatroom.income

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.formatDecimal
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.json.IncomePOJO

class ChatRoomIncomeAdapter(): BaseRecyclerViewAdapter<IncomePOJO, ChatRoomIncomeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.item_income))
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<IncomePOJO>(itemView) {
        override fun bind(item: IncomePOJO, itemClickListener: (item: IncomePOJO) -> Unit, position: Int) {
            itemView.findViewById<TextView>(R.id.date).text = item.date
            // The amount is divided by 100 before formatting, so a raw amount of 12345 reaches
            // formatDecimal as 123.45 with two decimals.
            itemView.findViewById<TextView>(R.id.amount).text = formatDecimal(item.amount.toDouble()/100, 2)

            // Both branches set a background because row views are recycled, so a row must never
            // keep the colour of its earlier position; even positions 0, 2, 4 get gray_f7f8fa and
            // odd ones gray_FF999999.
            if (position%2 == 0){
                itemView.background = ColorDrawable(itemView.resources.getColor(R.color.gray_f7f8fa))
            }else{
                itemView.background = ColorDrawable(itemView.resources.getColor(R.color.gray_FF999999))
            }
        }

    }
}
