/*
 * Shows one noble level's animation, price and the user's status for it, and lets the user buy or
 * renew that level. onViewCreated looks the level up from the fragment arguments, gives it to
 * NobleViewModel, observes the view model's product and status LiveData, creates a
 * ChargeController and embeds a PrivilegeFragment. A tap on the buy button opens one of two
 * confirm dialogs, and each dialog's confirm callback runs buyNoble. buyNoble binds a purchase
 * action to the ChargeController and then runs it. Payment results come back through
 * onActivityResult, where the ChargeController sees them first.
 */
package com.dalvabex.pt1.features.noble

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProviders
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.SimpleSvgaCallback
import com.dalvabex.pt1.base.extension.colorSpan
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PrivilegeType
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.UserNoble
import com.dalvabex.pt1.features.privilege.PrivilegeFragment
import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.android.synthetic.main.fragment_noble.*
import org.jetbrains.anko.bundleOf

class NobleFragment : BaseFragment() {
    companion object Factory {
        /**
         * Only the level id goes into arguments, and onViewCreated looks the level up again
         * through MetaData.
         */
        fun newInstance(nobleLevel: NobleLevel): NobleFragment = NobleFragment().apply {
            arguments = bundleOf("nobleLevelId" to nobleLevel.id)
        }
    }

    /**
     * Passed to every play call in bindNobleProduct; its only override is an empty
     * onAnimationStart.
     */
    private val loadCallback = object : SimpleSvgaCallback() {
        override fun onAnimationStart() {}
    }
    /**
     * A loops value of -1 makes the animation repeat until stopAnimation is called.
     */
    private val svgaConfig: SVGAImageView.() -> Unit = {
        loops = -1
    }

    private lateinit var viewModel: NobleViewModel
    /**
     * Assigned in onViewCreated, so onActivityResult reaching it before then would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var chargeController: ChargeController

    override fun layoutId(): Int = R.layout.fragment_noble

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected members are already set when the base
        // class's onCreate runs.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        icon.stopAnimation(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val model = ViewModelProviders.of(this, viewModelFactory).get(NobleViewModel::class.java)

        // A missing arguments bundle falls back to id 0.
        val nobleLevel = MetaData.instance.getNobleLevelById(arguments?.getInt("nobleLevelId")
                ?: 0)

        // Set before showPrivilegeFragment, which reads viewModel.nobleLevel.
        model.nobleLevel = nobleLevel

        observe(model.productLiveData, ::bindNobleProduct)

        observe(model.statusLiveData, ::bindUserNoble)

        viewModel = model

        // Reads viewModel.personalProperty, so it must come after viewModel is assigned.
        chargeController = ChargeController(baseActivity, viewModel.personalProperty)

        showPrivilegeFragment()
    }

    private fun bindUserNoble(userNoble: UserNoble?) {
        // A null status hides the period label and gives the button first-purchase text; otherwise
        // the button offers renewal and the label shows the time left until expires.
        if (userNoble == null) {
            period.text = "未开通"
            period.gone()
            buy.text = "立即开通"
        } else {
            buy.text = "立即续费"
            period.visible()
            period.text = "剩余:" + (userNoble.expires - Time.now()).friendTime()
        }
    }

    private fun bindNobleProduct(nobleProduct: Product.NobleProduct?) {
        // A null product is ignored and the previous display stays.
        nobleProduct ?: return
        // Each new product stops the running animation before the next one starts.
        if (icon.isAnimating) icon.stopAnimation()
        icon.play(nobleProduct.animation, loadCallback, svgaConfig)
        if (nobleProduct.forSale) {
            priceLayout.visible()
            canNotBuyTip.invisible()
            buy.visible()
            val priceSpan = "${nobleProduct.price.transformDiamonds()}/月".colorSpan(Color.parseColor("#CFB88F"))
            val giftSpan = "${nobleProduct.returns}".colorSpan(Color.parseColor("#CFB88F"))
            val priceText = SpannableStringBuilder("开通")
                    .append(priceSpan)
            val giftText = SpannableStringBuilder("赠送")
                    .append(giftSpan)

            // One label holding the price text and the gift text joined by a space.
            buyInfo.text = priceText.append(" ").append(giftText)

            renewInfo.text = "续费${nobleProduct.discountedPrice.transformDiamonds()}/月 赠送${nobleProduct.discountedDiamonds}"

            val buyButton: View = buy
            // Each for-sale emission sets a new listener, which replaces the previous one.
            buyButton.setOnClickListener {
                // Ignore repeated taps within 500 ms
                val currentTimeMillis = System.currentTimeMillis()
                // If the last click was at 10,000 ms, a tap at 10,300 gives 300 and is ignored,
                // while a tap at 10,600 gives 600 and opens the dialog; a Checkable button skips
                // the time check.
                if (currentTimeMillis - buyButton.getLastClickTime() > 500L || buyButton is Checkable) {
                    buyButton.setLastClickTime(currentTimeMillis)
                    showBuyDialog()
                }
            }
        } else {
            // invisible keeps the price layout and button's space in the layout while the tip
            // shows instead.
            priceLayout.invisible()
            canNotBuyTip.visible()
            buy.invisible()
        }
    }

    private fun showPrivilegeFragment() {
        // replace, not add, so a repeat call leaves a single PrivilegeFragment in privilegeArea.
        childFragmentManager.beginTransaction()
                .replace(R.id.privilegeArea, PrivilegeFragment.newInstance(PrivilegeType.NOBLE, viewModel.nobleLevel))
                .commit()
    }

    private fun showBuyDialog() {
        // Opens the repeat-buy dialog when the user's current noble is not the empty level and the
        // view model has no status; every other case opens the first-buy dialog.
        if (viewModel.personalProperty.getCurrentNoble().noble != NobleLevel.empty() && !viewModel.hasStatus()) {
            showRepeatBuyDialog()
        } else {
            showFirstBuyDialog()
        }
    }

    private fun showFirstBuyDialog() {
        // The trailing lambda is the confirm action, and it runs buyNoble.
        ConfirmNobleDialog(requireContext(), viewModel.nobleLevel, viewModel.personalProperty) {
            buyNoble()
        }.show()
    }

    private fun showRepeatBuyDialog() {
        OwnedNobleDialog(requireContext(), viewModel.nobleLevel, viewModel.personalProperty) {
            buyNoble()
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super receives the result only when the ChargeController's onActivityResult returns
        // false.
        if (!chargeController.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun buyNoble() {
        // If MetaData has no product for the level's productId, nothing happens.
        val nobleProduct = MetaData.instance.getNobleProductById(viewModel.nobleLevel.productId) ?: return
        val action = viewModel.personalProperty.buildPurchaseAction(nobleProduct)
        // Passed to bindActionHandler; it runs acNoble through fetchAndUseSuspend and folds the
        // result into handleFailure or a success toast.
        fun onDonateSuccess() {
            fetchAndUseSuspend(this,
                { viewModel.personalProperty.acNoble(nobleProduct) },
                {
                    it.fold(this::handleFailure) {
                        showShortToast("开通爵位成功！")
                    }
                }
            )
        }
        // sendGiftOperation is an empty lambda here.
        chargeController.bindActionHandler(
            action,
            pingppPayment = PingppPayment(this),
            sendGiftOperation = {},
            onDonateSuccess = ::onDonateSuccess,
            scenario = ChargeController.ChargeScenario.爵位
        )
        // The purchase action starts only after bindActionHandler has registered its callbacks.
        action.runHandler()
    }
}
