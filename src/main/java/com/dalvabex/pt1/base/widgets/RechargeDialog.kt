/*
 * Shows a bottom sheet where the user picks a recharge amount and a payment channel. `newInstance`
 * stores a `RechargeCallback` on the fragment itself. `onViewCreated` fills a three-column grid
 * from `metaData.rechargeAmountCandidates` and wires the WeChat and Alipay buttons. Either button
 * sends the adapter's selected `Diamonds` value, the channel and the label to that callback. The
 * balance text follows `personalProperty`'s balance LiveData.
 */
package com.dalvabex.pt1.base.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.PersonalProperty
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_recharge.*

class RechargeDialog : BaseBottomSheetFragment() {
    @Inject lateinit var metaData: MetaData

    @Inject lateinit var personalProperty: PersonalProperty

    private var paymentListener: ChargeController.RechargeCallback? = null

    private val amountAdapter = RechargeAmountAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet re-created by the system has lost its payment listener, so it closes.
        if (savedInstanceState != null) dismiss()

        // Injection must come before `observe`, since `personalProperty` is a lateinit field that
        // only injection assigns.
        getAppComponent().inject(this)

        observe(personalProperty.getBalanceLiveData()) { property ->
            if (property == null) return@observe
            // Empty balance updates are skipped above. Otherwise the diamond count is written into
            // the sheet's balance view.
            requireView().findViewById<TextView>(R.id.balance).text = property.diamonds.toString()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached context the default dialog is used; otherwise a `BottomSheetDialog`
        // with the app's sheet style.
        return if (context == null) {
            super.onCreateDialog(savedInstanceState)
        } else BottomSheetDialog(context!!, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the dialog supplies the container.
        return View.inflate(activity, R.layout.dialog_recharge, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.amounts).visible()

        requireView().findViewById<RecyclerView>(R.id.amounts).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.amounts).adapter = amountAdapter
        // Assigned after the adapter is attached to the grid, so the candidates appear as soon as
        // they are set.
        amountAdapter.collection = metaData.rechargeAmountCandidates

        weChat.setOnClickListener {
            val lastClick = weChat.getLastClickTime()
            val now = System.currentTimeMillis()
            val check = weChat is Checkable
            // Same 500 ms guard as the amount grid: a second tap within half a second of the last
            // recorded one is ignored, which keeps a double tap from starting two payments.
            if (now - lastClick > 500L|| check) {
                weChat.setLastClickTime(now)
                submitPayment(FinanceChannel.Weixin)
            }
        }
        aliPay.setOnClickListener {
            val lastClick = aliPay.getLastClickTime()
            val now = System.currentTimeMillis()
            val check = aliPay is Checkable
            if (now - lastClick > 500L|| check) {
                aliPay.setLastClickTime(now)
                submitPayment(FinanceChannel.Alipay)
            }
        }
    }

    fun setPaymentListener(callback: ChargeController.RechargeCallback) {
        paymentListener = callback
    }

    private fun submitPayment(channel: FinanceChannel) {
        // If the user never tapped an amount, this is the first candidate, because the adapter's
        // position starts at 0.
        val diamond = amountAdapter.selectedDiamonds
        // With no listener set, the tap does nothing. Otherwise the numeric value, the channel and
        // the item's text label are passed on.
        paymentListener?.onRecharge(diamond.value, channel, diamond.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The callback is held in a field rather than in fragment arguments, which is why a
         * re-created sheet closes itself in `onCreate`.
         */
        fun newInstance(callback: ChargeController.RechargeCallback): RechargeDialog {
            val rDialog = RechargeDialog()
            rDialog.setPaymentListener(callback)
            return rDialog
        }
    }
}
