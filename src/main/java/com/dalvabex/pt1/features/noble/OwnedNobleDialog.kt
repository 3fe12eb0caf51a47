/*
 * Asks a user who already holds a noble whether to also activate another level. It names the
 * current level, highlights the new one, and says which of the two will then be shown first.
 * Confirm dismisses the dialog and then runs call; cancel, or a touch outside, only dismisses.
 */
package com.dalvabex.pt1.features.noble

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.WindowManager
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.appDisplayWidthPx
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PersonalProperty
import kotlinx.android.synthetic.main.dialog_owned_noble.*

class OwnedNobleDialog(
    activity: Context,
    private val nobleLevel: NobleLevel,
    private val personalProperty: PersonalProperty,
    val call: () -> Unit
) : BaseDialog(activity, R.layout.dialog_owned_noble) {

    override fun onCreate(savedInstanceState: Bundle?) {
        val p = WindowManager.LayoutParams()
        p.copyFrom(window?.attributes)
        p.width = context.appDisplayWidthPx()
        window?.attributes = p
        window?.setBackgroundDrawableResource(R.color.transparent)
        setCanceledOnTouchOutside(true)

        // Read once, at creation. A null current title is shown as an empty string.
        val ownedNoble = personalProperty.getCurrentNoble()
        nobleIcon.loadFromUrl(nobleLevel.icon)
        message.text =SpannableStringBuilder("你当前已开通")
            .append(ownedNoble.noble.title ?: "")
            .append("爵位,")
            .append("是否同时开通")
            .append(nobleLevel.title.colorSpan(Color.parseColor("#E6D2A0")))
            .append("爵位?")


        tip.text = SpannableStringBuilder("开通后将优先展示")
            .append(
                when {
                    // The current noble stays in the tip only if its priority is strictly higher;
                    // ties or lower values pick the new level. Example: current 5 and new 3 give
                    // the current title, while current 3 and new 3 give the new one. The chosen
                    // title is highlighted.
                    ownedNoble.noble.priority > nobleLevel.priority -> {
                        ownedNoble.noble.title ?: ""
                    }
                    else -> {
                        nobleLevel.title ?: ""
                    }
                }
            .colorSpan(Color.parseColor("#E6D2A0")))

        // Clicks within 500 ms of the previous one are ignored
        cancel.setOnClickListener { clicked ->
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views always pass, and only accepted clicks update the stored time.
            if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                clicked.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
        ok.setOnClickListener { clicked ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clicked.getLastClickTime() > 500L || clicked is Checkable) {
                clicked.setLastClickTime(currentTimeMillis)
                // The dialog closes before call runs.
                dismiss()
                call()
            }
        }
    }
}
