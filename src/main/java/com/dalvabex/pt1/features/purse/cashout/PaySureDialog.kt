/*
 * Shows a bottom sheet that confirms a withdrawal. For the ALI channel it shows the account id and
 * the amount, and for WX it shows a tip and the amount. It then watches the draw-rate setting;
 * once a rate is present, it writes the fee percentage and the net amount and arms the submit
 * button, which runs the confirm callback and closes the sheet. The callback is set through
 * setOnConfirm and lives only in memory, so a sheet restored from saved state is closed at once in
 * onCreate.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment
import com.dalvabex.pt1.domain.Currency
import com.dalvabex.pt1.domain.RMB
import com.dalvabex.pt1.features.purse.CashOutChannel
import java.text.DecimalFormat
import kotlin.math.roundToInt

class PaySureDialog(
    private val thirdId: String?,
    private val exchangeCurrency: Currency,
    private val cashOutChannel: CashOutChannel
) : BaseBottomSheetFragment() {
    // The system re-creates a shown sheet through this; onCreate closes it, as its confirm
    // callback is gone then.
    constructor() : this(null, Currency(0), CashOutChannel.WX)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Kept only in memory; nothing restores it when the fragment is rebuilt.
     */
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    fun getCurrency() = this.exchangeCurrency

    fun getOnConfirm() = this.onConfirm

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the parent class's default dialog is used.
        return context?.let {
            BottomSheetDialog(it, R.style.ThemeOverlay_AppCompat_BottomSheetDialog)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = View.inflate(requireContext(), R.layout.dialog_pay_sure, null)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any other channel keeps the layout's default visibility and leaves the money text unset.
        when (cashOutChannel) {
            CashOutChannel.ALI -> {
                requireView().findViewById<TextView>(R.id.wxTip).setGone()
                requireView().findViewById<LinearLayout>(R.id.aliLayout).setVisible()
                requireView().findViewById<TextView>(R.id.aliAccount).text = thirdId
                requireView().findViewById<TextView>(R.id.money).text = RMB(exchangeCurrency.value).toString()
            }
            CashOutChannel.WX -> {
                requireView().findViewById<TextView>(R.id.wxTip).setVisible()
                requireView().findViewById<LinearLayout>(R.id.aliLayout).setGone()
                requireView().findViewById<TextView>(R.id.money).text = RMB(exchangeCurrency.value).toString()
            }
            else -> {

            }
        }
        observe(MetaData.apiPolicy.getDrawRateProperty().liveData) { rate ->
            rate ?: return@observe
            requireView().findViewById<TextView>(R.id.serviceCharge).run {
                // With rate 0.95 the fee rounds to 5 percent, and an amount whose yuan is 100
                // shows a net of 95; the pattern #.## keeps at most two decimals and drops
                // trailing zeros.
                val pc = ((1 - rate) * 100).roundToInt()
                text =
                    "扣除${pc}%手续费，实际到账${DecimalFormat("#.##").format(RMB(exchangeCurrency.value).yuan * rate)}元"
            }
            // The listener is attached only after a non-null rate arrives and is replaced on each
            // later rate.
            requireView().findViewById<TextView>(R.id.submit).setOnClickListener {
                onConfirm?.invoke()
                dismiss()
            }
        }
        // Asks for a fresh rate, whose result reaches the observer above.
        MetaData.apiPolicy.getDrawRateProperty().reloadAsync()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
