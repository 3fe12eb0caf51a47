/*
 * Builds a payment dialog that lets the user pick one payment channel for a fixed amount, and
 * shows it at once. All the work happens during construction: metadata is loaded, the channel list
 * is read, and the alert layout is built and shown from a property initializer. Each channel gets
 * an equally weighted button in one row. A click first checks that channel's limit, then disables
 * every button, passes the choice to the callback and dismisses the dialog. Buttons are kept in a
 * map keyed by channel so that any click handler can lock all of them.
 */
package com.dalvabex.pt1.base.widgets

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.setBold
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.Currency
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.RMB
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk25.coroutines.onClick

class PaymentChannelSelectionDialog(private val ui: AnkoContext<Context>,
                                    private val amount: Currency,
                                    private val paymentCall: ChargeController.ChannelCallback,
                                    private val info: String) {

    /**
     * A getter, so it reads amount.value again on each access rather than storing a copy.
     */
    private val amountValue: Long get() = amount.value

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * the channels list and the dialog below are created.
     */
    init {
        MetaData.ensureLoaded()
    }

    private val channels: List<FinanceChannel> = FinanceChannel.paymentChannels
    /**
     * LinkedHashMap keeps buttons in channel order; it fills as each button is built inside the
     * dialog initializer.
     */
    private val buttons: MutableMap<FinanceChannel, Button> = LinkedHashMap()

    /**
     * The dialog is built and shown while the object is constructed; the stored handle is what
     * dismiss() closes.
     */
    private val dialog: DialogInterface = ui.alert {
        customView {
            verticalLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                textView {
                    setBold(true)
                    textSize = 20f
                    textColorResource = R.color.text_primary
                    gravity = Gravity.CENTER
                    text = "支付"
                }.lparams(width = matchParent, height = dip(66))

                view {
                    backgroundColorResource = R.color.divider_grey
                }.lparams(width = matchParent, height = dip(0.5f)) {
                    bottomMargin = dip(8)
                }

                // Uses >= while the click check uses >, so an amount exactly equal to the Weixin
                // limit shows this warning but still lets a Weixin payment through.
                if (amount.value >= FinanceChannel.Weixin.payLimit)
                    textView {
                        textSize = 14f
                        textColorResource = R.color.text_warn
                        text = "当前支付数额较大，微信支付可能存在额度限制，建议使用支付宝支付"
                    }.lparams(width = matchParent, height = wrapContent) {
                        bottomMargin = dip(8)
                        leftMargin = dip(16)
                        rightMargin = dip(10)
                    }

                // An empty or whitespace-only info falls back to a default line with the formatted
                // amount.
                val content = if (info.isBlank()) "购买礼物需要支付：${RMB(amount.value).friendShow()}" else info

                textView {
                    setBold(true)
                    textSize = 14f
                    textColorResource = R.color.text_secondary
                    text = content
                }.lparams(width = matchParent, height = wrapContent) {
                    leftMargin = dip(16)
                    rightMargin = dip(10)
                    bottomMargin = dip(10)
                }

                linearLayout {
                    channels.forEachIndexed { index, channel ->
                        button {
                            backgroundResource = R.drawable.bg_button
                            textColorResource = R.color.text_primary
                            setBold(true)
                            textSize = 14f
                            stateListAnimator = null
                            text = formatChannel(channel)
                            onClick {
                                // Over the limit, only a prompt is shown and the buttons stay
                                // enabled, so the user can choose another channel.
                                if (amount.value > channel.payLimit) {
                                    ui.alert(channel.payLimitPromptFull).show()
                                    return@onClick
                                }
                                // Lock every channel button so only one payment gets started
                                buttons.forEach { (_, u) ->
                                    u.isEnabled = false

                                    // Replaces the click listener with a no-op, so a tap already
                                    // queued on another button starts nothing.
                                    u.setOnClickListener {}
                                }
                                // The callback runs before the dismiss.
                                paymentCall.onChannelSelected(channel)
                                dismiss();
                            }
                            singleLine = true
                            ellipsize = TextUtils.TruncateAt.END
                            setPadding(dip(10), dip(10), dip(10), dip(10))
                        }.lparams(0, wrapContent) {
                            // The last button has no right margin, so the row ends at the
                            // container's 16dp margin.
                            if (index != channels.size - 1)
                                rightMargin = dip(16)
                            weight = 1f
                        }.also { buttons.put(channel, it) }
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    rightMargin = dip(16)
                    leftMargin = dip(16)
                    bottomMargin = dip(20)
                }
            }
        }
    }.show()

    /**
     * Closes the dialog that was shown during construction; the click handler also calls this
     * after a channel is chosen.
     */
    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Every label shows the same total amount; only the channel name differs.
     */
    private fun formatChannel(channel: FinanceChannel): String {
        return "${channel.channelName}支付 ￥${RMB(amountValue).friendShow()}"
    }
}
