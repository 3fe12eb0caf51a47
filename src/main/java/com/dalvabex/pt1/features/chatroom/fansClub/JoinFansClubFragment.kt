/*
 * Lets the user join a host's fans club by buying one fans card. The fragment observes two
 * sources: the activity-scoped FansClubViewModel, which supplies host details, and a MetaData live
 * list of fans card products. Once a card arrives, the join button shows its price and, after a
 * confirmation dialog, calls joinFansClub. That method builds a Donate and hands it to the
 * ChargeController created in onViewCreated, and onActivityResult offers results to that
 * controller first. personalProperty must be set before onViewCreated, because the controller is
 * built from it.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadCircleFromUrl
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.launch
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.features.rankinglist2.RankingLists2Fragment
import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.android.synthetic.main.fragment_join_fans_club.*
import kotlinx.coroutines.delay

class JoinFansClubFragment : BaseFragment() {
    lateinit var personalProperty: PersonalProperty
    lateinit var fansClubViewModel: FansClubViewModel
    private lateinit var chargeController: ChargeController

    override fun layoutId(): Int = R.layout.fragment_join_fans_club

    /**
     * The view model is taken from the activity's provider, so fragments of the same activity
     * share its currentHostId and fansClubLiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)

        fansClubViewModel =
                ViewModelProviders.of(requireActivity(), viewModelFactory).get(FansClubViewModel::class.java).apply {
                    observe(fansClubLiveData) { clubInfoHandler(it) }
                }
        observe(MetaData.apiPolicy.getFansCardProperty().liveData) { fansCardHandler(it) }

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chargeController = ChargeController(requireContext(), personalProperty)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the controller returns true it has handled the result, and the base class is
        // skipped.
        if (chargeController.onActivityResult(requestCode, resultCode, data)) return
        else super.onActivityResult(requestCode, resultCode, data)
    }

    private fun clubInfoHandler(fansClub: FansClub?) {
        // A null club leaves the views showing whatever they held before.
        fansClub?.also {
            hostAvatar.loadCircleFromUrl(it.creator.avatar)
            hostName.text = it.creator.name
            clubNumber.text = it.creator.fansNum.toString()
        }
    }

    private fun fansCardHandler(list: List<Product.PropProductAlt>?) {
        // With a null or empty list the button gets neither the price text nor a click listener.
        if (list.isNullOrEmpty()) return
        val card = list[0]
        join.text = "粉TA  ${card.price.transformDiamonds()}"
        join.isEnabled = true
        join.setOnClickListener {
            // Ignore repeated taps within 500 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Only taps more than 500 ms after the last accepted one pass, and Checkable views
            // always pass. For example, taps at 1000 and 1400 ms give 400, so the second is
            // ignored, while a tap at 1600 gives 600 and is accepted.
            if (currentTimeMillis - it.getLastClickTime() > 500 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                alert {
                    title = "加入粉丝团"
                    message = "确定加入他/她的粉丝团吗？"
                    // Only the positive button starts the purchase, and the negative one does
                    // nothing.
                    positiveButton("确定") { joinFansClub() }
                    negativeButton("再想想") { }
                }.show()
            }
        }
        // Uses the same 500 ms throttle, then pushes the ranking list with argument 1, which
        // assumes the host activity is a BaseFragmentActivity.
        clubNumber.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                (baseActivity as BaseFragmentActivity).addToFragment(RankingLists2Fragment.newInstance(1))
            }
        }
    }

    fun joinFansClub() {
        // Reads the card list again from MetaData rather than reusing the list the handler
        // received, and returns silently if it is empty.
        val cards = MetaData.apiPolicy.fansCardProducts
        if (cards.isNullOrEmpty()) return
        // Always buys one unit of the first fans card.
        val card = cards[0]
        // Handlers are bound to this action before runHandler is called at the end.
        val action = personalProperty.actionRequiredForPurchase(card, 1)
        val donate = Donate(
                                    productId = card.id,
                                    toUserId = fansClubViewModel.currentHostId,
                                    toUserName = (fansClubViewModel.fansClubLiveData.value?.let {
                                        it.creator?.name
                                    } ?: "") ?: "",
                                    fromUserId = fansClubViewModel.login.userId,
                                    fromUserName = fansClubViewModel.login.nickname,
                                    count = 1
                            )
        val donates = listOf(donate)
        chargeController.bindActionHandler(
                                       action = action,
                                       donates = donates,
                                       pingppPayment = PingppPayment(this),
                                       sendGiftOperation = {
                                           fetchAndUseSuspend({
                                               // Sends the single donate with the logged-in
                                               // account, or Account.empty() when there is none.
                                               fansClubViewModel.umbrellaAPI.sendDonate(
                                                       fansClubViewModel.login.account
                                                               ?: Account.empty(),
                                                       donates[0]
                                               )
                                           })
                                       },
                                       onDonateSuccess = {
                                           launch {
                                               // After success, a loading tip stays up for 1000 ms
                                               // while the host id is reassigned and the balance is
                                               // refreshed.
                                               LoadingTip.show(requireActivity())
                                               delay(1000)
                                               fansClubViewModel.currentHostId = fansClubViewModel.currentHostId
                                               personalProperty.refreshBalance()
                                               LoadingTip.dismiss()
                                           }
                                       },
                                       scenario = ChargeController.ChargeScenario.粉丝卡
                               )
        action.runHandler()
    }
}
