/*
 * Shows a bottom-sheet confirmation before opening boxes of one grade a given number of times. On
 * creation it clears the shared top reward, shows a product from MetaData and the user's diamond
 * balance, and wires the buy, close and no-tip controls. Buying starts the open-box call on the
 * controller and dismisses the dialog at once. The result then arrives in onResult, which writes
 * products and staged rewards into the shared OpenBoxTopRewardViewModel rather than into this
 * dialog. The balance observer is added when the dialog starts and removed when it stops, and
 * stopping also cancels child coroutines of the dialog's MainScope.
 */
package com.dalvabex.pt1.features.membership

import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.libRG.CustomTextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.OpenBoxController
import com.dalvabex.pt1.domain.OpenBoxResult
import com.dalvabex.pt1.domain.ProductGrade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

class OpenBoxSureDialog(
    private val fragment: BaseFragment,
    private val grade: ProductGrade,
    private val count: Int,
    private val openBoxTopRewardViewModel: OpenBoxTopRewardViewModel,
    private val openBoxController: OpenBoxController,
    private val chargeController: ChargeController
) : BottomSheetDialog(fragment.baseActivity, R.style.BottomSheetDialog_Sure),
    CoroutineScope by MainScope() {

    /**
     * One observer instance is kept so that onStop can remove the same object; it passes each
     * balance update to balanceHandler.
     */
    private val balanceObserver = Observer<Balance?> { balanceHandler(it) }

    init {
        setContentView(R.layout.dialog_open_box_sure)
        init()
    }

    override fun onStart() {
        super.onStart()
        openBoxTopRewardViewModel.personalProperty.getBalanceLiveData().observe(fragment, balanceObserver)
    }

    override fun onStop() {
        openBoxTopRewardViewModel.personalProperty.getBalanceLiveData().removeObserver(balanceObserver)
        // This cancels only coroutines started in this dialog's own MainScope; the open-box call
        // in onClick is started through the fragment, not through this scope.
        coroutineContext.cancelChildren()
        super.onStop()
    }

    private fun init() {
        // Resets the shared top reward to null each time a dialog is built.
        openBoxTopRewardViewModel.topReward.value = null
        // Tied to the fragment's lifecycle, and also removed when the dialog stops and added
        // again when it starts.
        openBoxTopRewardViewModel.personalProperty.getBalanceLiveData().observe(fragment, balanceObserver)

        val product = MetaData.apiPolicy.getShowProductById(68)
        if (product != null) {
            findViewById<ImageView>(R.id.showProductIcon)!!.loadFromUrl(product.icon)
            // The title joins the product title, a day figure chosen by grade (BROZEN 1, SILVER 2,
            // any other 3) and the count; for example, SILVER with count 10 gives
            // "<title>*2天*10个". If no product is found for the id, the icon and title stay as laid
            // out.
            findViewById<TextView>(R.id.showProductTitle)!!.text = when (grade) {
                ProductGrade.BROZEN -> "${product.title}*1天*${count}个"
                ProductGrade.SILVER -> "${product.title}*2天*${count}个"
                else -> "${product.title}*3天*${count}个"
            }
        }

        findViewById<CustomTextView>(R.id.buy)!!.setOnClickListener {
            onClick(count)
        }

        val close = findViewById<ImageView>(R.id.close)!!
        close.setOnClickListener(
            DismissClickListener(
                close,
                500L,
                this
            )
        )

        // Checking the box stores false, so isTipShown then returns false; unchecking it stores
        // true again.
        findViewById<CheckBox>(R.id.noTip)!!.setOnCheckedChangeListener { _, isChecked ->
            openBoxTopRewardViewModel.setTipShown(!isChecked)
        }

        setCanceledOnTouchOutside(true)
    }


    private fun balanceHandler(balance: Balance?) {
        if (balance != null) {
            // A null balance changes nothing here. Each non-null update rewrites the diamond count
            // and installs a new charge listener on the diamond row.
            findViewById<TextView>(R.id.balanceText)!!.text = balance.diamonds.toString()

            val diamond = findViewById<LinearLayout>(R.id.diamond)!!
            diamond.setOnClickListener(
                ChargeClickListener(
                    diamond,
                    500L,
                    this
                )
            )
        }
    }


    /**
     * count 是抽取次数
     */
    private fun onClick(count: Int) {
        // The call is started through the fragment, and the dialog dismisses at once without
        // waiting for it. For that reason onResult reports only into the shared view model, not
        // into this dialog's views.
        fragment.launch {
            openBoxController.onClickOpenBox(
                fragment,
                grade,
                count,
                String.emptyString(),
                ::onResult
            )
        }
        dismiss()
    }

    private fun onResult(result: Either<Failure, OpenBoxResult>) {
        // A failure goes to the view model's triggerFailure. A success sets products right away
        // but only stages rewards, which stay unpublished until flushPendingRewards is called.
        result.fold(
            { failure -> openBoxTopRewardViewModel.triggerFailure(failure) },
            { openBox ->
                openBoxTopRewardViewModel.products.value = openBox.productPacks

                val rewards = mutableListOf<RewardItem>()
                // The reward list puts the single box reward first, kept only when its id resolves
                // to a known product, and then every noble reward in the given order.
                openBox.openBoxReward?.let { reward ->
                    MetaData.apiPolicy.getProductById(reward.rewardId)?.let {
                        rewards.add(RewardItem(it.title, it.icon, reward.rewardCount))
                    }
                }
                rewards.addAll(openBox.openBoxRewardNobles.map { RewardItem(it.title, it.icon, it.rewardCount) })
                openBoxTopRewardViewModel.setPendingRewards(rewards)
            }
        )
    }

    /**
     * Opens recharge from the fragment's activity, at most once per interval. lastClickTime is
     * stored on the view, so with an interval of 500 a click 300 ms after the last accepted one is
     * ignored and a click 600 ms after passes; Checkable views skip this check.
     */
    class ChargeClickListener(private val view: View, private val interval: Long, private val dialog: OpenBoxSureDialog) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > interval || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                val source = view as LinearLayout
                dialog.chargeController.rechargeFrom(dialog.fragment.requireActivity())
            }
        }
    }

    /**
     * Uses the same throttle as ChargeClickListener, but an accepted click dismisses the dialog.
     */
    class DismissClickListener(private val view: View, private val interval: Long, private val dialog: OpenBoxSureDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > interval || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                val source = view as ImageView
                dialog.dismiss()
            }
        }
    }
}
