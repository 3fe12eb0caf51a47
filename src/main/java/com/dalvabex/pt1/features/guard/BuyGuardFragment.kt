/*
 * Shows three guard options for a target user, tracks which one is selected and buys the selected
 * one through a ChargeController. The guards LiveData from BuyGuardViewModel feeds guardHandler,
 * which fills the three GuardViews and selects the first. A tap on a view stores its BuyGuard as
 * selectedGuard, and the buy button turns that selection into one Donate for the controller.
 * Payment results return through onActivityResult to the controller, and the purchase outcome
 * arrives through guardedState in buyStateHandler. onCreate must inject dependencies and wire the
 * view models before onViewCreated builds the views.
 */
package com.dalvabex.pt1.features.guard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.pingpp.PingppPayment
import kotlinx.coroutines.delay

class BuyGuardFragment : BaseFragment() {
    /**
     * Order is left, center, right, so indexes 0 to 2 line up with the positions of the guards
     * list in guardHandler.
     */
    private val guardViews: ArrayList<GuardView> = ArrayList()
    override fun layoutId(): Int = R.layout.fragment_buy_guard
    lateinit var personalProperty: PersonalProperty
    lateinit var login: Login
    lateinit var navigator: Navigator
    /**
     * Lazy, so it is built only on first use in purchaseGuard or onActivityResult, after injection
     * has set personalProperty and while a context is attached.
     */
    private val chargeControllerHolder: ChargeController by lazy {
        ChargeController(
            requireContext(), personalProperty
        )
    }

    private fun initView() {
        bindGuardViews()
        setupToBuyButton()
    }

    private fun bindGuardViews() {
        // Cleared first so that a recreated view hierarchy does not leave views from the old one
        // in the list.
        guardViews.clear()
        guardViews.add(requireView().findViewById(R.id.leftGuard))
        guardViews.add(requireView().findViewById(R.id.centerGuard))
        guardViews.add(requireView().findViewById(R.id.rightGuard))
        for (v in guardViews) {
            v.setOnClickListener {
                highlightGuard(v)
            }
        }
    }

    private fun setupToBuyButton() {
        val btnToBuy = requireView().findViewById<TextView>(R.id.tobuy)
        btnToBuy.text = "守护她/他"
        // Each call replaces the listener, so repeated calls from highlightGuard never stack click
        // handlers.
        requireView().findViewById<TextView>(R.id.tobuy).setOnClickListener {
            purchaseGuard()
        }
    }

    private fun purchaseGuard() {
        // With no selection yet, the click does nothing.
        val guard = buyGuardViewModel.selectedGuard ?: return
        val realGuard = guard.guard
        // Asks for a quantity of 1; the returned action decides whether a charge is needed before
        // the guard is sent.
        val actionRequired = personalProperty.actionRequiredForPurchase(realGuard, 1)
        val donates = listOf(
            Donate(
                productId = realGuard.id,
                toUserId = buyGuardViewModel.targetId,
                toUserName = guard.userInfo.profile.nickName,
                fromUserId = login.token,
                fromUserName = login.nickname,
                count = 1
            )
        )
        // Callbacks must be bound before runHandler, which may call sendGiftOperation and
        // onDonateSuccess.
        chargeControllerHolder.bindActionHandler(
            actionRequired,
            donates,
            pingppPayment = PingppPayment(this),
            sendGiftOperation = {
                buyGuardViewModel.guardUser(realGuard.id)
            },
            onDonateSuccess = {
                buyGuardViewModel.onGuardResult(true)
            },
            scenario = ChargeController.ChargeScenario.守护
        )
        actionRequired.runHandler()
    }


    private lateinit var buyGuardViewModel: BuyGuardViewModel
    private lateinit var userGuardViewModel: UserGuardViewModel

    private fun highlightGuard(v: GuardView) {
        for (iv in guardViews) {
            // Selection is exclusive: only the tapped view gets the selected background and
            // becomes selectedGuard, and every other view is cleared.
            if (v == iv) {
                iv.background = resources.getDrawable(R.drawable.bg_guard_selected, requireActivity().theme)
                buyGuardViewModel.selectedGuard = iv.buyGuard
            } else {
                iv.background = null
            }
        }
        setupToBuyButton()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The controller returns true for results it handles; any other result goes to the default
        // handling.
        if (!chargeControllerHolder.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        // Activity scope means this fragment and UserGuardViewModel consumers in the same activity
        // share one instance across view recreation.
        buyGuardViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(BuyGuardViewModel::class.java).apply {
                // the argument keys are these literal strings
                targetId = arguments?.getString("Navigator.INTENT_KEY_USERID") ?: ""
                targetName = arguments?.getString("Navigator.INTENT_KEY_NAME") ?: ""
                // Handlers registered here use guardViews, which are only filled in onViewCreated.
                this@BuyGuardFragment.observe(guards, ::guardHandler)
                this@BuyGuardFragment.observe(dataState, ::loadingHandler)
                this@BuyGuardFragment.observe(guardedState, ::buyStateHandler)
                this@BuyGuardFragment.observeFailure(failureLiveData, ::handleFailure)
            }
        userGuardViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(UserGuardViewModel::class.java).apply {
                targetId = arguments?.getString("Navigator.INTENT_KEY_USERID") ?: ""
            }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun guardHandler(guards: List<BuyGuard>?) {
        if (guards != null) {
            // Views are bound only when exactly three guards arrive; otherwise they keep their
            // earlier content.
            if (guards.size == 3) {
                guardViews[0].bind(guards[0])
                guardViews[1].bind(guards[1])
                guardViews[2].bind(guards[2])
            }
        }
        // Runs for null or other sizes too, so the left view is always reselected after each
        // update.
        highlightGuard(guardViews[0])
    }

    private fun buyStateHandler(guarded: Boolean?) {
        // A null state is ignored; true means the purchase is confirmed, false means it is still
        // pending.
        if (guarded != null) {
            if (guarded) {
                showShortToast("购买成功")
                // After a one-second wait, both the guard list and the user's info are reloaded so
                // the new guard shows.
                launch {
                    delay(1000)
                    userGuardViewModel.refresh()
                    login.refreshUserInfo()
                }
            } else {
                showShortToast("购买完成，但还需要一段时间确认，请稍后查询余额")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
