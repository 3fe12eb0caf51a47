/*
 * A bottom sheet for one product grade that shows the current top reward with a countdown, the
 * diamond balance, and buttons to open one or five boxes. On creation it clears the top reward and
 * observes the top-reward, balance and nobles live data with the fragment as lifecycle owner. It
 * then requests fresh data, and dismiss stops the countdown and removes those observers. Opening a
 * box either shows a confirmation dialog or calls the open-box controller directly, and successful
 * results become reward items passed to the view model.
 */
package com.dalvabex.pt1.features.membership

import android.os.Handler
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.BoxTopReward
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.OpenBoxController
import com.dalvabex.pt1.domain.OpenBoxResult
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.UserNoble
import kotlinx.android.synthetic.main.layout_opent_box_dialog.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import androidx.lifecycle.Observer
import kotlin.coroutines.CoroutineContext

/**
 * The dialog is its own CoroutineScope backed by a private MainScope, so coroutines launched on it
 * run on the main thread.
 */
class OpenBoxDialog(
    private val fragment: BaseFragment,
    private val grade: ProductGrade,
    private val viewModel: OpenBoxTopRewardViewModel,
    private val navigator: Navigator,
    private val openBoxController: OpenBoxController,
    private val chargeController: ChargeController
) : BottomSheetDialog(fragment.baseActivity, R.style.CustomBottomSheetDialogTheme), CoroutineScope {

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * The observers are kept as fields so that dismiss can remove these exact instances; the live
     * data is tied to the fragment's lifecycle, which outlives the dialog.
     */
    private val topRewardObserver = Observer<BoxTopReward?> { update(it) }
    private val balanceObserver = Observer<Balance?> { balanceHandler(it) }
    private val noblesObserver = Observer<List<UserNoble>?> { userNobleHandler(it) }

    init {
        setContentView(R.layout.layout_opent_box_dialog)
        setUp()
    }

    /**
     * Without removing the observers, later live-data updates would still reach this dismissed
     * dialog's views while the fragment lives.
     */
    override fun dismiss() {
        super.dismiss()
        countDown.stop()
        viewModel.topReward.removeObserver(topRewardObserver)
        viewModel.personalProperty.getBalanceLiveData().removeObserver(balanceObserver)
        viewModel.personalProperty.getNoblesLiveData().removeObserver(noblesObserver)
    }


    private fun setUp() {
        // LiveData hands its current value to a new observer at once, so clearing it first keeps
        // an earlier reward from showing; update ignores the null.
        viewModel.topReward.value = null

        viewModel.topReward.observe(fragment, topRewardObserver)
        viewModel.personalProperty.getBalanceLiveData().observe(fragment, balanceObserver)
        viewModel.personalProperty.getNoblesLiveData().observe(fragment, noblesObserver)

        viewModel.loadTopReward(grade)

        val product = MetaData.apiPolicy.findGradedProduct(grade)
        // A missing product or price falls back to 0. With a showValue of 10, the buttons read 10
        // and 50 diamonds, since the batch price is simply five times the single price.
        val price = product?.price?.transformDiamonds()?.showValue ?: 0L
        openBoxButton.text = "开1个(${price}钻)"
        batchOpenBoxButton.text = "开5个(${price * 5}钻)"
        openBoxButton.setOnClickListener { openBox(1) }
        batchOpenBoxButton.setOnClickListener { openBox(5) }
        help.setOnClickListener {
            navigator.toWeb2(context, Constants.HelpUrls.instance.helpUrl)
        }
        cantUseLayout.setOnClickListener {
            navigator.openFansClub(context)
        }
        viewModel.personalProperty.refreshBalance()
        viewModel.personalProperty.refreshNobles()
        setCanceledOnTouchOutside(true)
    }

    /**
     * A null list is ignored. A non-null list only triggers the check, which reads the current
     * noble's priority from personalProperty. Priority above 0 shows both open buttons, while 0 or
     * below shows the fans-club prompt instead.
     */
    fun userNobleHandler(userNobles: List<UserNoble>?) {
        userNobles?.let {
            val smallPriority = viewModel.personalProperty.getCurrentNoble().noble.priority
            if (smallPriority > 0) {
                openBoxButton.setVisible()
                batchOpenBoxButton.setVisible()
                cantUseLayout.setInvisible()
            } else {
                openBoxButton.setInvisible()
                batchOpenBoxButton.setInvisible()
                cantUseLayout.setVisible()
            }
        }
    }

    /**
     * Each non-null balance update installs a fresh throttled listener on the diamond view,
     * replacing the previous one.
     */
    private fun balanceHandler(balance: Balance?) {
        //钻石,当前钻石余额
        balance?.let {
            balanceText.text = balance.diamonds.toString()
            diamond.setOnClickListener(ThrottledClickListener(diamond, 500, this))
        }
    }

    /**
     * Only the first round is shown, and empty rounds leave the previous display as it was.
     * Stopping the countdown before starting it lets repeated updates restart the timer, and one
     * second after a round ends the reward for the same grade is reloaded.
     */
    private fun update(topReward: BoxTopReward?) {
        topReward?.let {
            if (it.rounds.isEmpty()) {
                return
            }
            val round = it.rounds[0]
            val product = round.productInfo

            //现在购买该盲盒有机会获得头像框
            currentTopRewardTitle.text = "现在购买头像框有机会获得：${product.title}"
            currentTopRewardImageView.loadFromUrl(product.icon)

            //倒计时
            countDown.stop()
            countDown.start(round.periodTime.milliseconds)
            countDown.setOnCountdownEndListener {
                Handler().postDelayed({
                    viewModel.loadTopReward(grade)
                }, 1000)
            }
        }
    }

    /**
     * Batch is 1 or 5 from the buttons. If isTipShown is true, the confirmation dialog takes over
     * with the same arguments; otherwise the controller is called in the fragment's scope, because
     * this dialog is dismissed right after in either case.
     */
    private fun openBox(batch: Int) {
        if (viewModel.isTipShown()) {
            val antention = OpenBoxSureDialog(
                fragment,
                grade,
                batch,
                viewModel,
                openBoxController,
                chargeController
            )
            antention.show()
        } else {
            fragment.launch {
                openBoxController.onClickOpenBox(fragment, grade, batch, String.emptyString()) {
                    onResult(it)
                }
            }
        }
        dismiss()
    }

    /**
     * A failure goes to the view model unchanged. On success, the box reward comes first, but only
     * if its id resolves to a product, followed by the noble rewards in order; a resolved box
     * reward plus two nobles yields three items.
     */
    private fun onResult(either: Either<Failure, OpenBoxResult>) {
        either.fold({
            viewModel.triggerFailure(it)
        }, {
            viewModel.products.value = it.productPacks
            val rewards = ArrayList<RewardItem>()
            it.openBoxReward?.let { prize ->
                val prodoctId = prize.rewardId
                MetaData.apiPolicy.getProductById(prodoctId)?.let { product ->
                    rewards.add(
                        RewardItem(
                            title = product.title,
                            icon = product.icon,
                            count = prize.rewardCount
                        )
                    )
                }
            }

            val nobles = it.openBoxRewardNobles.map {
                RewardItem(
                    it.title,
                    it.icon,
                    count = it.rewardCount
                )
            }
            rewards.addAll(nobles)

            viewModel.setPendingRewards(rewards)
        })
    }

    /**
     * Only child jobs are cancelled, so the scope itself stays usable if the dialog is shown
     * again.
     */
    override fun onStop() {
        scope.coroutineContext.cancelChildren()
        super.onStop()
    }

    /**
     * Clicks are ignored unless more than interval milliseconds have passed since the last
     * accepted click time stored on the target; with 500, clicks at 0, 300 and 600 ms open
     * recharge twice. Checkable targets skip this check.
     */
    class ThrottledClickListener(private val target: View, private val interval: Long, private val dialog: OpenBoxDialog) :
            View.OnClickListener {
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable 的 view 不受点击间隔限制
            if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                (target as LinearLayout).apply {
                    dialog.chargeController.rechargeFrom(dialog.fragment.requireActivity())
                }

            }
        }

    }
}
