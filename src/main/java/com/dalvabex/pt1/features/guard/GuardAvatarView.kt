/*
 * Stacks a circular avatar under a guard frame icon and sizes both from the available width.
 * onMeasure uses the exact width when one is given, else 78dp. It derives height as width/1.1,
 * avatar side as width/1.4 and avatar top margin as width/14; for a 140px width that gives 127,
 * 100 and 10. setGuardAvatarUrl inserts the avatar at index 0 and setGuard appends the icon, so
 * the icon draws over the avatar.
 */
package com.dalvabex.pt1.features.guard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.nim.uikit.common.ui.imageview.CircleImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Product

class GuardAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * These private fields hold the last measured sizes and shadow View's width and height inside
     * this class.
     */
    private var width = 0
    private var height = 0
    private var avatarWidth = 0
    private var avatarHeight = 0
    private val sizeRatio = 1.4f
    private val heightRatio = 1.1f
    private val topMarginDivisor = 14
    // 整个guard是78w
    private val baseSize = 78.dpToPx()
    private var avatarView: ImageView = CircleImageView(getContext())
    private var iconView: ImageView = ImageView(getContext())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)

        if (widthSpecMode != MeasureSpec.EXACTLY) {
            this.width = baseSize.toInt()
            this.height = (baseSize / heightRatio).toInt()
            this.avatarWidth = (baseSize / sizeRatio).toInt()
            this.avatarHeight = (baseSize / sizeRatio).toInt()
        } else {
            this.width = widthSpecSize.toFloat().toInt()
            this.height = (widthSpecSize / heightRatio).toInt()
            this.avatarWidth = (widthSpecSize / sizeRatio).toInt()
            this.avatarHeight = (widthSpecSize / sizeRatio).toInt()
        }
        avatarView.layoutParams = LayoutParams(avatarWidth, avatarHeight).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // The label points at this view's width field, since inside apply a bare width would
            // mean the LayoutParams width.
            topMargin = this@GuardAvatarView.width / topMarginDivisor
        }
        iconView.layoutParams = LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }
        setMeasuredDimension(width, height)
    }

    fun setGuard(guard: Product.GuardProduct) {
        if(guard != Product.GuardProduct.default) {
            iconView.loadFromUrl(guard.icon)
        } else {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.guard_qin_yes))
        }
        // Removing first lets repeated calls re-add the same child without an
        // IllegalStateException and keeps the icon last in drawing order.
        removeView(iconView)
        addView(iconView)
    }

    fun setGuardAvatarUrl(avatar: Avatar) {
        avatar.loadAvatar(avatarView)
        removeView(avatarView)
        addView(avatarView, 0)
    }
}
