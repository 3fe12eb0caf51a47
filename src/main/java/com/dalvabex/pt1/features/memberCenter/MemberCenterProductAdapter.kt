/*
 * Shows decoration products as a list of PrivilegeItemView rows, each with a title, icon and an
 * ownership label built from the user's decorators in myShows. At most one row is marked selected
 * at a time. The selected row is first the product passed to the constructor, or, when that is
 * null, the product whose decorator is worn now. After the user's first accepted click, only
 * clicks change it. Every selection change goes through updateSelection, which also notifies
 * clickListener. Assigning myShows rebinds every row.
 */
package com.dalvabex.pt1.features.memberCenter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.boldSpan
import com.dalvabex.pt1.base.extension.italicSpan
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.widgets.PrivilegeItemView
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Decorator
import kotlin.properties.Delegates

class MemberCenterProductAdapter(val product: DecorationProduct?) : BaseRecyclerViewAdapter<DecorationProduct, MemberCenterProductAdapter.BaseViewHolder>() {

    /**
     * Any assignment, even an equal list, triggers a full rebind so that labels and counts reflect
     * the new decorators.
     */
    internal var myShows: List<Decorator> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }
    var clickListener: SelectionListener? = null

    private var selectedView: View? = null

    /**
     * Starts true and is turned off by the first accepted click. After that, a rebind no longer
     * forces the constructor's product back to selected.
     */
    private var selectable = true

    override fun getItemId(position: Int): Long = collection[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = ProductViewHolder(parent)

    /**
     * Clears the previously selected view before marking the new one, which keeps a single
     * highlighted row.
     */
    private fun updateSelection(view: View, item: DecorationProduct) {
        selectedView?.isSelected = false
        view.isSelected = true
        selectedView = view
        clickListener?.onSelected(item)
    }

    abstract inner class BaseViewHolder(itemView: View, val context: Context = itemView.context) : BaseRecyclerViewAdapter.BaseViewHolder<DecorationProduct>(itemView) {

        override fun bind(item: DecorationProduct, itemClickListener: (DecorationProduct) -> Unit, position: Int) {
        }
    }

    inner class ProductViewHolder(parent: ViewGroup) : BaseViewHolder(ProductItemView(parent.context)) {

        override fun bind(item: DecorationProduct, itemClickListener: (DecorationProduct) -> Unit, position: Int) {
            super.bind(item, itemClickListener, position)
            val view = itemView as PrivilegeItemView
            // Rebinding the preset product while still selectable re-selects it and calls the
            // listener again. Any other row is cleared, because a recycled view may still carry an
            // old selected state.
            if (selectable && product == item) updateSelection(view, item) else view.isSelected = false
            view.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignore repeated clicks within 500 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // Checkable views skip the 500 ms check. For other views, clicks at t=1000 and
                    // t=1300 differ by 300 ms, so the second is dropped.
                    if (currentTimeMillis - (view as View).lastClickTime > 500L || (view as View) is Checkable) {
                        view.lastClickTime = currentTimeMillis
                        selectable = false
                        updateSelection(view, item)
                    }
                }
            })
            // The empty sentinel is shown as an opt-out entry with only an icon and a title, and
            // no label or description.
            if (item == DecorationProduct.empty) {
                view.showDescription = false
                view.showLabel = false
                view.icon = (itemView as PrivilegeItemView).context.getDrawable(R.drawable.decoration_unset)
                view.title = context.getString(R.string.do_not_use).boldSpan()
            } else {
                view.showLabel = true
                view.description = item.description
                val builder = SpannableStringBuilder().apply { append(item.title.boldSpan()) }
                // Only the first active decorator for this product counts. A count of 3 appends "
                // X3" in italics after the bold title.
                val show = myShows.firstOrNull { it.productId == item.id && it.isActive() }
                show?.let { show ->
                    if (show.count > 1) builder.append(" X${show.count}".italicSpan())
                    // An unexpired decorator shows the time left from now; otherwise the label
                    // shows the product's period.
                    view.labelText = if (show.isUnexpired()) show.expires.periodDescFromNow() else item.period.absDesc()
                    view.labelBackground = R.drawable.decoration_running_bg
                    view.labelTextColor = R.color.colorSystemGreen
                    // The worn decorator picks the selection only when the adapter was built
                    // without a preset product.
                    if (product == null && show.isWornNow()) updateSelection(view, item)
                } ?: let {
                    view.labelText = "未获得"
                    view.labelBackground = R.drawable.decoration_owned_bg
                    view.labelTextColor = R.color.colorLoginHint
                }
                view.title = builder
                view.loadIcon(item.icon)
            }
        }
    }
}
