/*
 * Shows a confirmation prompt before paying for a noble level. The wording is a renewal when the
 * user already holds that level and a first activation otherwise. The quoted price comes from the
 * product found by the level's productId. OK dismisses the dialog and then runs call, while cancel
 * or a touch outside only dismisses.
 */
package com.dalvabex.pt1.features.noble

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.WindowManager
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.appDisplayWidthPx
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PersonalProperty
import kotlinx.android.synthetic.main.dialog_confirm_noble.*

class ConfirmNobleDialog(
    activity: Context,
    private val nobleLevel: NobleLevel,
    private val personalProperty: PersonalProperty,
    val call: () -> Unit
) : BaseDialog(activity, R.layout.dialog_confirm_noble) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Copies the current window attributes and overrides only the width, so the dialog spans
        // the app's display width and keeps its other window settings.
        val p = WindowManager.LayoutParams()
        p.copyFrom(window?.attributes)
        p.width = context.appDisplayWidthPx()
        window?.attributes = p
        window?.setBackgroundDrawableResource(R.color.transparent)
        setCanceledOnTouchOutside(true)
        nobleIcon.loadFromUrl(nobleLevel.icon)

        // Both lookups run once, at creation. A null product leaves the message empty and both
        // buttons without listeners. A null status means the level is not owned yet.
        val product = MetaData.serviceApiPolicy.getNobleProductById(nobleLevel.productId)
        val status = personalProperty.findNobleByLevel(nobleLevel)
        if (product != null) {
            if (status != null) {
                // For an owned level, the renewal text quotes discountedPrice; the other branch
                // quotes the full price with the activation text. The level title is highlighted
                // in both.
                message.text = SpannableStringBuilder("确认支付")
                    .append(product.discountedPrice.transformDiamonds().toString())
                    .append("续费")
                    .append(nobleLevel.title.colorSpan(Color.parseColor("#E6D2A0")))
                    .append("爵位吗?")
            } else {
                message.text = SpannableStringBuilder("确认支付")
                    .append(product.price.transformDiamonds().toString())
                    .append("开通")
                    .append(nobleLevel.title.colorSpan(Color.parseColor("#E6D2A0")))
                    .append("爵位吗?")
            }

            // Clicks within 500 ms of the previous one are ignored
            cancel.setOnClickListener { clicked ->
                val currentTimeMillis = System.currentTimeMillis()
                // Checkable views skip the time check. Otherwise, with the last accepted click at
                // 1000 ms, a click at 1400 gives 400, which is not over 500, so it is dropped; a
                // click at 1501 passes.
                if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                    clicked.setLastClickTime(currentTimeMillis)
                    dismiss()
                }
            }
            ok.setOnClickListener { clicked ->
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                    clicked.setLastClickTime(currentTimeMillis)
                    // The dialog is already closed when the callback starts.
                    dismiss()
                    call()
                }
            }
        }
    }
}
