/*
 * Renders one BuyGuard as a card. bind writes the price with its validity text, a struck-through
 * coupon price when a coupon exists, the target's avatar and guard icon, and a count badge on the
 * root frame. findCachedView memoizes findViewById in a map created on first use, so repeated
 * binds reuse earlier lookups.
 */
package com.dalvabex.pt1.features.guard

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setVisible
import q.rorbin.badgeview.QBadgeView

class GuardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var viewCache: HashMap<Int, View?>? = null
    var buyGuard: BuyGuard? = null
    /**
     * One badge is created lazily and rebound on each bind rather than recreated.
     */
    val badge by lazy { QBadgeView(getContext()) }

    init {
        addView(inflateView(R.layout.guard_view))
    }

    fun bind(guard: BuyGuard) {
        this.buyGuard = guard

        findCachedView<TextView>(R.id.price)!!.apply {
            text = "${guard.guard.price.transformDiamonds()}/${guard.validDaysText}"
        }
        if (guard.hasCoupon()) {
            findCachedView<TextView>(R.id.discountPrice)!!.apply {
                setVisible()
                // Typeface.NORMAL is 0, so this sets the paint flags to only the strike-through
                // flag.
                this.paint.flags = Typeface.NORMAL or Paint.STRIKE_THRU_TEXT_FLAG
            }
            findCachedView<TextView>(R.id.discountPrice)!!.apply {
                text = "${guard.calculatePrice()}/${guard.validDaysText}"
            }
        }
        findCachedView<GuardAvatarView>(R.id.guardAvatar)!!.run {
            setGuardAvatarUrl(guard.userInfo.profile.avatar)
            // A positive count shows the exact number; zero or less hides the badge without
            // animation.
            if (guard.count > 0) {
                with(badge) {
                    bindTarget(findCachedView<FrameLayout>(R.id.root))
                    setExactMode(true).setBadgeNumber(guard.count).setGravityOffset(0f, 0f, true).setShowShadow(false)
                }
            } else {
                with(badge) {
                    bindTarget(findCachedView<FrameLayout>(R.id.root))
                    hide(false)
                }
            }
            setGuard(guard.guard)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(viewId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A missing view is stored as null and looked up again next time, since null also means
        // not yet cached.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view as T?
    }
}
