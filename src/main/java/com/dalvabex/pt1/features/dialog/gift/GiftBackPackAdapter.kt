/*
 * Renders products as gift cells showing title, price, badge, icon, an affordability lock and a
 * backpack count or coupon-discounted price, and keeps one selection across cells. The selection
 * state lives on the adapter, and every inner view holder reads and writes it. A click selects a
 * cell or toggles it off. Each bind repaints the background from selectedPosition, so recycled
 * views show the right state. Selecting calls the item click listener, and deselecting calls
 * onDeselect.
 */
package com.dalvabex.pt1.features.dialog.gift

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.util.setImage

class GiftBackPackAdapter(val personalProperty: PersonalProperty) :
    BaseRecyclerViewAdapter<Product, GiftBackPackAdapter.GiftViewHolder>() {
    /**
     * Adapter position of the selected cell, or null when nothing is selected; compared against
     * each holder's bound position.
     */
    var selectedPosition: Int? = null
    /**
     * View last painted as selected, kept so its background can be reset when a different cell is
     * clicked.
     */
    var selectedView: View? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder =
        GiftViewHolder(parent.inflateView(R.layout.item_gift_backpack))

    /**
     * Invoked only when the already selected cell is clicked again; switching to another cell does
     * not call it.
     */
    var onDeselect: (() -> Unit)? = null

    inner class GiftViewHolder(itemView: View) :
        BaseViewHolder<Product>(itemView) {

        private fun resetBackground() {
            setNormalBackground(itemView)
        }

        override fun bind(product: Product, itemClickListener: (Product) -> Unit, position: Int) {
            itemView.findViewById<TextView>(R.id.title).text = product.title
            val value = itemView.findViewById<TextView>(R.id.value)
            // Noble products and zero-priced products show 免费; any other product shows its price
            // passed through transformDiamonds.
            val text = if (!product.price.isZero && product !is Product.NobleProduct) {
                product.price.transformDiamonds().toString()
            } else
                "免费"
            value.text = text

            // A metadata entry that is missing or reports no badge hides the badge but keeps its
            // space.
            val metaProduct = MetaData.instance.getProductById(product.id)
            if (metaProduct?.hasBadge() == true) {
                val image = itemView.findViewById<ImageView>(R.id.badge)
                image.setImage(
                    itemView,
                    product.badge
                )
                image.setVisible()
            } else {
                itemView.findViewById<ImageView>(R.id.badge).setInvisible()
            }
            // With no positive showValue, gift products still show their text (such as 免费), while
            // other product types hide it as invisible, not gone.
            if (product.price.showValue <= 0) {
                if (product is Product.GiftProduct) {
                    value.setVisible()
                } else {
                    value.setInvisible()
                }
            } else {
                value.setVisible()
            }
            itemView.findViewById<ImageView>(R.id.icon).loadFromUrl(product.icon)
            // Products the user cannot afford get the lock tag and mask overlay; affordable ones
            // collapse both.
            if (!personalProperty.canAfford(product)) {
                itemView.findViewById<ImageView>(R.id.lockTag).setVisible()
                itemView.findViewById<ImageView>(R.id.mask).setVisible()
            } else {
                itemView.findViewById<ImageView>(R.id.lockTag).setGone()
                itemView.findViewById<ImageView>(R.id.mask).setGone()
            }
            personalProperty.getBackpack().let { backpack ->
                val count = backpack.getCountById(product.id)
                val coupon = backpack.findUnusedCoupon(product.id)
                // A positive backpack count takes precedence over a coupon; with neither, the
                // count is hidden and the price text set above is kept.
                when {
                    count > 0 -> {
                        itemView.findViewById<TextView>(R.id.count).setVisible()
                        itemView.findViewById<TextView>(R.id.count).text = count.toString()
                    }
                    coupon != null -> {
                        itemView.findViewById<TextView>(R.id.count).setGone()
                        // 待支付金额
                        val newCost = product.price.minus(coupon.item.value)
                        val price = "${newCost.transformDiamonds()} ${product.price.transformDiamonds()}"
                        val spannableString = SpannableStringBuilder(price)
                        // Strikes only the original price: if newCost renders as 80 and the price
                        // as 100, the text is "80 100" and the span covers indices 3 to 6.
                        spannableString.setSpan(
                            StrikethroughSpan(),
                            newCost.transformDiamonds().toString().length + 1,
                            price.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // A zero original price still shows 免费 even when a coupon exists.
                        value.text = if (product.price.isZero) {
                            "免费"
                        } else
                            spannableString
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.count).setGone()
                    }
                }
            }

            itemView.findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
                val animation = ScaleAnimation(
                    0.7f, 1.0f, 0.7f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                animation.duration = 100
                itemView.startAnimation(animation)
                // Clicking a new cell moves the selection; clicking the selected cell again clears
                // it. The position used is the one captured at bind time.
                if (selectedPosition == null || position != selectedPosition) {
                    // 恢复之前选中的 View 的背景
                    selectedView?.let {
                        setNormalBackground(it)
                    }
                    // 更新选中的位置和 View
                    selectedPosition = position
                    applySelectedBackground()

                    itemClickListener.invoke(product)
                } else {
                    // 重复点击，取消选择
                    selectedPosition = null
                    selectedView = null
                    onDeselect?.invoke()
                    resetBackground()
                }
            }
            // Repaint on every bind: a recycled view from the selected cell would otherwise keep
            // the selected background.
            if (selectedPosition != position) {
                resetBackground()
            } else {
                applySelectedBackground()
            }
        }

        private fun applySelectedBackground() {
            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_gift_item_selected)
            // Remembered so the next selection can restore this view's normal background.
            selectedView = itemView
        }

        private fun setNormalBackground(view: View) {
            view.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_gift_item_normal)
        }


    }
}
