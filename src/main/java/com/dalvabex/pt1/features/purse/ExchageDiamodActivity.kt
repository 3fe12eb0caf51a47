/*
 * Screen for turning charm into diamonds. onCreate subscribes to balance, exchange result and
 * failure streams, then wires the buttons. The exchange button checks the typed amount, asks for
 * confirmation with the charm cost, and on confirm shows a loading tip and asks the view model to
 * exchange. A non-null exchange result clears the input, reports success, refreshes the balance
 * and resets the state. Each balance update redraws the charm figures and caps the input at the
 * convertible amount.
 */
package com.dalvabex.pt1.features.purse

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.features.purse.cashout.DecimalInputFilter

class ExchageDiamodActivity : BaseActivity() {
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExchageDiamodActivity::class.java))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activty_exchange_diamond
    }

    lateinit var viewModel: ExchageDiamodViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before the provider call, which reads viewModelFactory.
        appComponent.inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ExchageDiamodViewModel::class.java)
        // Balance updates drive charmHandler, which also resets the input cap.
        observe(this, viewModel.personalProperty.getBalanceLiveData(), ::charmHandler)
        observe(this, viewModel.exchangeState, ::exchangeStateHandler)
        observe(this, viewModel.failureLiveData, ::handleFailure)
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.exchange).setOnClickListener {
            val money = findViewById<EditText>(R.id.money)
            val diamond = money.text.toString()
            // A blank amount stops here, so no confirmation dialog opens.
            if (diamond.isBlank()) {
                shortToast(this, "请输入要兑换额钻石")
                return@setOnClickListener
            }
            runIfActive {
                AlertDialog.Builder(this)
                    .setTitle("魅力值兑换")
                    .setMessage("确定消耗${viewModel.personalProperty.getCharm().consumeCharm(diamond.toLong())}魅力值兑换${diamond}钻石吗？")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // The loading tip stays up until exchangeStateHandler gets a non-null
                        // result.
                        LoadingTip.show(this)
                        viewModel.exchange(diamond.toLong())
                    })
                    .setNegativeButton("关闭", CloseClickListener).create().show()
            }
        }

    }

    /**
     * Null is ignored. The handler posts null itself after a success, so the repeat callback does
     * nothing and a later re-observation does not show the success dialog again.
     */
    private fun exchangeStateHandler(success: Boolean?) {
        if (success != null) {
            LoadingTip.dismiss()
            // The amount is read before the field is cleared so the success message can quote it.
            val mount = findViewById<EditText>(R.id.money).text
            findViewById<EditText>(R.id.money).setText("")
            AlertDialog.Builder(this)
                .setTitle("魅力值兑换")
                .setMessage("恭喜您成功兑换${mount}钻石")
                .setPositiveButton("知道了", DismissClickListener).show()
            // A refreshed balance reaches charmHandler, which updates the shown charm and the
            // input cap.
            viewModel.personalProperty.refreshBalance()
            viewModel.exchangeState.postValue(null)
        }

    }

    private fun charmHandler(balance: Balance?) {
        if (balance != null) {
            findViewById<TextView>(R.id.charmValue).apply {
                text = balance.charm.toString()
            }
            findViewById<TextView>(R.id.canExchange).apply {
                text = balance.charm.getTransformDiamondsNumber().toString()
            }
            // 最多使用
            findViewById<EditText>(R.id.money).apply {
                // A new filter caps typed values at the diamonds the current charm converts to,
                // and it replaces every existing filter on the field.
                val filter = DecimalInputFilter()
                filter.setMaxValue(balance.charm.getTransformDiamondsNumber())
                this.filters = Array<InputFilter>(1, { filter })
            }
        }
    }

}
