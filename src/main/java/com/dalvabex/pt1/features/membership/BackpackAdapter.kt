/*
 * Binds backpack entries (products, coupons and decorators wrapped in ItemPack) into grid cells
 * showing a title, an icon, a count badge and the time left, and keeps one cell highlighted. The
 * selection state lives in the adapter, so all holders share selectedPosition and selectedView. On
 * a click, the previously highlighted view is reset and the clicked cell is marked, and then the
 * item goes to the click listener. Each bind re-applies the highlight from selectedPosition, so
 * recycled cells show the right state.
 */
package com.dalvabex.pt1.features.membership

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Coupon
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.Time
import q.rorbin.badgeview.QBadgeView

class BackpackAdapter : BaseRecyclerViewAdapter<ItemPack<*>, BackpackAdapter.BackpackViewHolder>() {

    /**
     * -1 means no cell is selected; otherwise it holds the adapter position of the last clicked
     * cell.
     */
    private var selectedPosition = -1
    /**
     * The view drawn as selected, kept so the next click on another cell can reset its background.
     */
    private var selectedView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackpackViewHolder {
        return BackpackViewHolder(parent.inflateView(R.layout.item_backpack))
    }

    inner class BackpackViewHolder(itemView: View) : BaseViewHolder<ItemPack<*>>(itemView) {

        /**
         * One badge per holder; it is rebound to the icon on every bind so a recycled cell never
         * keeps an old count.
         */
        private val badge = QBadgeView(itemView.context)

        override fun bind(backpackItem: ItemPack<*>, itemClickListener: (ItemPack<*>) -> (Unit), position: Int) {
            val item = backpackItem.item
            // For a decorator, an expiry equal to Time.forever() becomes Period.ZERO, which hides
            // the period view below; otherwise the time left is expires minus now.
            val (title, icon, period) = when (item) {
                is Product -> {
                    Triple(item.title, item.icon, item.period)
                }
                is Coupon -> {
                    Triple(item.title, item.icon, item.period)
                }
                is Decorator -> {
                    Triple(item.buildDecoratorTitle(), item.icon, (if (item.expires == Time.forever()) Period.ZERO else item.expires - Time.now()))
                }
                else -> {
                    // Item types other than these three leave the cell unbound and without a click
                    // listener.
                    return
                }
            }
            itemView.findViewById<TextView>(R.id.titleView).text = title
            itemView.findViewById<ImageView>(R.id.iconView).loadFromUrl(icon)
            // The badge only shows when the pack holds more than one item, e.g. count 3 shows 3 on
            // the icon's top end corner; a count of 1 hides it.
            if (backpackItem.count > 1) {
                badge.bindTarget(itemView.findViewById<ImageView>(R.id.iconView))
                badge
                    .setExactMode(true)
                    .setBadgeNumber(backpackItem.count)
                    .setBadgeGravity(Gravity.TOP or Gravity.END)
                    .setBadgeBackgroundColor(Color.parseColor(""))
                    .setShowShadow(false)
            } else {
                badge.bindTarget(itemView.findViewById<ImageView>(R.id.iconView))
                badge.hide(false)
            }

            // A zero period hides the text, and a forever period shows an empty text; otherwise
            // the period's friendTime() is shown.
            if (period.isNotZero) {
                itemView
                    .findViewById<TextView>(R.id.periodView).apply {
                        text = if (period.isForever) {
                            ""
                        } else {
                            "${period.friendTime()}"
                        }
                    }
                    .visible()
            } else {
                itemView
                    .findViewById<TextView>(R.id.periodView)
                    .invisible()
            }


            // The position captured at bind time decides whether this is a new selection; the
            // listener is called on every click, even a repeated one.
            itemView.setOnClickListener {
                if (position != selectedPosition) {
                    selectedView?.apply {
                        setBackgroundUnselected(this)
                    }
                    selectedPosition = position
                    showSelected()
                }
                itemClickListener(backpackItem)
            }

            // Re-applied on each bind because views are recycled; showSelected also records this
            // view as selectedView.
            if (position == selectedPosition) {
                showSelected()
            } else {
                showUnselected()
            }
        }

        /**
         * For a worn decorator, the name gets a suffix and the last five characters of the
         * combined text are coloured red; other decorators show their plain name.
         */
        private fun Decorator.buildDecoratorTitle(): CharSequence =

            if (isWear()) {
                SpannableStringBuilder(name).also {
                    it.append("")
                    it.setSpan(
                        ForegroundColorSpan(Color.RED),
                        it.length - 5,
                        it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                name
            }

        /**
         * Recording itemView here is what lets the click handler reset this cell when another one
         * is picked.
         */
        private fun showSelected() {
            itemView.setBackgroundResource(R.drawable.bg_item_decorator_selected)
            selectedView = itemView
        }

        private fun showUnselected() {
            setBackgroundUnselected(itemView)
        }

        private fun setBackgroundUnselected(view: View) {
            view.setBackgroundResource(R.drawable.bg_item_decorator_unselected)
        }
    }
}
