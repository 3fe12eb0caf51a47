/*
 * Adapter for gift-bag rows built on `BaseRecyclerViewAdapter`, which calls `bind` for each item.
 * Each row shows the pack count in indigo followed by the gift title, a checkbox that is shown
 * disabled and unchecked, and the gift icon loaded with Glide. Every view is set again on each
 * bind, because holders are reused across positions.
 */
package com.dalvabex.pt1.features.profile

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bumptech.glide.Glide
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Product

class ProfileGiftListAdapter : BaseRecyclerViewAdapter<ItemPack<Product.GiftProduct>, ProfileGiftListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.item_gift_bag))
    }

    /**
    View holder might be recycled, be careful to refresh all views.
     */
    inner class ViewHolder(itemView: View) : BaseRecyclerViewAdapter.BaseViewHolder<ItemPack<Product.GiftProduct>>(itemView) {

        override fun bind(item: ItemPack<Product.GiftProduct>, itemClickListener: (ItemPack<Product.GiftProduct>) -> Unit, position: Int) {
            val context = itemView.context
            val countText = SpannableStringBuilder(item.count.toString())
            // The span covers only the count digits. SPAN_INCLUSIVE_EXCLUSIVE does not grow over
            // text appended at its end, so for count 12 and title "Rose" the row reads "12 Rose"
            // with only "12" in indigo.
            countText.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.indigo)), 0, countText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            countText.append(" ")
            countText.append(item.item.title)
            itemView.findViewById<TextView>(R.id.giftName).also {
                it.text = countText
            }

            // This is reset on every bind so that a recycled holder never shows another row's
            // state; the checkbox is display-only, disabled and not focusable.
            itemView.findViewById<CheckBox>(R.id.giftCheck).apply {
                isEnabled = false
                isChecked = false
                isFocusable = false
            }
            // Glide ties the request to the view's context; `centerInside` scales the icon down to
            // fit without cropping it.
            Glide.with(itemView.context)
                    .load(item.item.icon)
                    .centerInside()
                    .into(itemView.findViewById<ImageView>(R.id.giftImage))
        }
    }
}
