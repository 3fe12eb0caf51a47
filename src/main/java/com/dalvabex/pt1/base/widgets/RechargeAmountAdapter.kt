/*
 * Runs a selectable grid of recharge amounts. Each row shows a `Diamonds` item and its `needRmb()`
 * value. A tap stores the row position and redraws every row, so one row at a time carries the
 * selected background. `selectedDiamonds` reads the item at the stored position.
 */
package com.dalvabex.pt1.base.widgets

import android.view.ViewGroup
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Diamonds
import kotlinx.android.synthetic.main.item_recharge_amount.view.*

class RechargeAmountAdapter(): BaseRecyclerViewAdapter<Diamonds, RechargeAmountAdapter.AmountHolder>() {
    // Starts at 0, so the first candidate counts as selected before any tap.
    private var selectedPosition: Int = 0

    val selectedDiamonds: Diamonds
        get() = collection[selectedPosition]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmountHolder {
        return AmountHolder(parent)
    }

    inner class AmountHolder(parent: ViewGroup): BaseRecyclerViewAdapter.BaseViewHolder<Diamonds>(inflateView(parent, R.layout.item_recharge_amount)) {
        override fun bind(item: Diamonds, itemClickListener: ((Diamonds) -> Unit), i: Int) {
            itemView.apply {
                diamond.text = item.toString()
                rmb.text = item.needRmb().toString()
                // Every row is rebound after a tap, so this check moves the highlight: the tapped
                // row gets the selected drawable and the rest revert to the plain one.
                if (selectedPosition == i) {
                    setBackgroundResource(R.drawable.btn_selected_amount)
                } else {
                    setBackgroundResource(R.drawable.btn_amount)
                }
                setOnClickListener {
                    val lastClick = getLastClickTime()
                    val now = System.currentTimeMillis()
                    val check = this is Checkable
                    // Taps less than 500 ms after the last recorded one are dropped unless the row
                    // view is `Checkable`; e.g. last tap at 1000, a tap at 1300 is ignored, one at
                    // 1600 is accepted.
                    if (now - lastClick > 500L|| check) {
                        setLastClickTime(now)
                        selectedPosition = i

                        // The full refresh is needed because the previously highlighted row must
                        // also rebind to lose its selected background.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
