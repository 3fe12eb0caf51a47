/*
 * Sets up the backpack gift dialog for sending to a single user. It hides the chat room candidate
 * list and adds one preselected candidate built from the arguments. buildDonates makes one Donate
 * per target user. The count comes from the chosen option or from the whole backpack stock.
 * submitDonates binds two steps to the charge controller and then runs the action: a send step
 * that spends backpack items, and a success step that reports to the caller's gift callback. The
 * companion show method fills the argument bundle that onViewCreated reads and sets the callbacks
 * before showing.
 */
package com.dalvabex.pt1.features.dialog.gift

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.CountOption
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.support.pingpp.PingppPayment
import org.jetbrains.anko.bundleOf

class P2pGiftBackPackDialog : BaseGiftBackPackDialog() {

    override fun getFrom() = From.P2P

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so injected fields are set before the base
        // class's creation code runs.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayout>(R.id.chatRoomCandidatesLayout).gone()

        // With no user id argument, the target falls back to the current account's id; a missing
        // name becomes an empty string.
        val userId = arguments?.getString("USERID_KEY") ?: Account.instance.userId
        val userName = arguments?.getString("USERNAME_KEY") ?: ""
        // The only candidate is added already selected, so the user never has to pick a recipient.
        CandidateUserStatus(ChatRoomUserInfo(userId, userName), true).also {
            candidates.add(it)
        }
    }

    override fun submitDonates(action: Payment.Action, productDonates: List<Donate>) {
        // A local copy is captured so that both lambdas see the product chosen when the submit
        // started.
        val selectedProduct = this.selectedProduct
        val success = {
            val callback = this.giftCallback
            if (callback != null) {
                // The caller receives the product, the count, the login token and each donate's
                // recipient id. With no callback set, nothing is reported.
                callback(selectedProduct!!, getCount(), login.token, productDonates.map { donate ->
                    donate.getToUserId()
                })
            }
        }
        val sendGift = {
            //使用背包道具
            personalProperty.sendProduct(selectedProduct!!, productDonates) {
                success()
            }
        }
        // Binds both steps, an empty string and a payment helper for this fragment to the action.
        // This must happen before runHandler on the next line.
        chargeController.bindActionHandler(action, productDonates, String.emptyString(), PingppPayment(this), sendGift, success, ChargeController.ChargeScenario.打赏1对1)
        action.runHandler()
    }

    override fun buildDonates(selectedProduct: Product, targetUsers: List<ChatRoomUserInfo>): List<Donate> {
        // ALL_OPTION sends the whole stock, so holding 7 of the product gives a count of 7; any
        // other option uses its own count.
        val sendCount = if (countCandidate == CountOption.ALL_OPTION) {
            personalProperty.getBackpack().countProduct(selectedProduct).toInt()
        } else {
            countCandidate.count
        }
        return targetUsers.map {
            // Every target gets the same count. Blind box products keep their own grade, and all
            // others use IRON.
            Donate(selectedProduct.id, it.userId, it.nickName, login.token, login.nickname, sendCount.toInt(), grade = if (selectedProduct is Product.BlindBoxProduct) {
                selectedProduct.grade
            } else {
                ProductGrade.IRON
            })
        }
    }

    companion object {
        /**
         * position and defaultSelectedDataType go into the bundle under keys that only the base
         * class reads.
         */
        fun show(fragmentManager: FragmentManager, userId: String, userName: String, position: Int, defaultSelectedDataType: DataType,
                 countCallback: ((count: Int) -> Unit)?,
                 tabCallback: ((tabType: DataType) -> Unit)?,
                 sendGiftCall: (product: Product, count: Int, token: String, userIds: List<String>) -> Unit): P2pGiftBackPackDialog {
            val dialog = P2pGiftBackPackDialog().apply {
                arguments = bundleOf(
                        "GIFT_SELECTED_POSITION" to position,
                        "SELECTED_TAB" to defaultSelectedDataType,
                        "USERID_KEY" to userId,
                        "USERNAME_KEY" to userName)
            }
            dialog.countCallback = countCallback
            dialog.tabCallback = tabCallback
            dialog.giftCallback = sendGiftCall
            dialog.show(fragmentManager, "P2pGiftBackPackDialog")
            return dialog
        }
    }
}
