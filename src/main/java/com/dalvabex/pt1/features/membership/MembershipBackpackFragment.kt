/*
 * Shows the membership backpack as a three-column grid and opens a dialog when a box or noble item
 * is tapped. Data arrives through LiveData observers registered in onViewCreated. The backpack
 * contents and the API policy both feed updateBackpack. The animator's running flag starts
 * playback. The top-reward view model pushes rewards and incoming products. Incoming products
 * appear as flipping cards that are removed after a delay. Each consumer sets its LiveData back to
 * null after handling it, and that null is dropped by an early return.
 */
package com.dalvabex.pt1.features.membership

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.postDelayedAction
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.AnimationController
import com.dalvabex.pt1.domain.BackpackContent
import com.dalvabex.pt1.domain.Callback
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.OpenBoxController
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import com.wajahatkarim3.easyflipview.EasyFlipView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_membership_backpack.*
import kotlinx.android.synthetic.main.item_open_box_products.view.*

internal class MembershipBackpackFragment : BaseMembershipFragment(), Callback {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var login: Login

    private lateinit var openBoxTopRewardViewModel: OpenBoxTopRewardViewModel
    // Lazy because this field is declared before animator: building the controller eagerly here
    // would read animator before it is initialised.
    private val openBoxControllerLazy = lazy {
        OpenBoxController(chargeController, animator, personalProperty)
    }
    private val openBoxController: OpenBoxController get() = openBoxControllerLazy.value

    // Registers this fragment as the animator's callback; onDestroyView removes that link again.
    private val animator = AnimationController().also { it.animation = this }
    private lateinit var backpackAdapter: BackpackAdapter
    // Set from the policy's canShowBox; a missing policy or flag keeps it true.
    private var showExtraItems = true

    override fun layoutId() = R.layout.fragment_membership_backpack
    override val page = DataCollection.Page.MembershipBackpack

    private fun initView() {
        initBackpackList()
    }

    private fun showOpenBoxDialog(itemPack: ItemPack<*>) {
        // The cast holds because the click listener only routes BoxProduct items here.
        val product = itemPack.item as Product.BoxProduct
        OpenBoxDialog(this, product.grade, openBoxTopRewardViewModel, navigator, openBoxController, chargeController).show()
    }

    private fun showNobleSelectDialog(itemPack: ItemPack<*>) {
        val product = itemPack.item as Product.NobleProduct
        NobleSelectDialog(product, membershipViewModel, personalProperty, navigator).show(childFragmentManager, "NobleSelectDialog")
    }

    private fun updateBackpack(content: BackpackContent?) {
        if (content != null) {
            // Key products are never listed; when the flag is false, boxes and blind boxes are
            // hidden too. Example: with a box, a key and a noble item, true gives box and noble,
            // while false gives only noble.
            val items = if (showExtraItems) {
                content.getAllItems().filter { it.item !is Product.KeyProduct }
            } else {
                content.getAllItems().filter {
                    it.item !is Product.BoxProduct && it.item !is Product.BlindBoxProduct && it.item !is Product.KeyProduct
                }
            }
            backpackAdapter.collection = items
        } else {
            // Null content empties the grid instead of keeping stale items.
            backpackAdapter.collection = emptyList()
        }
    }

    private fun initBackpackList() {
        backpackContentsView.layoutManager = GridLayoutManager(baseActivity, 3)
        backpackAdapter = BackpackAdapter()
        backpackContentsView.adapter = backpackAdapter
        // Only box and noble items react to taps; any other item does nothing.
        backpackAdapter.itemClickListener = { backpackItem ->
            when {
                backpackItem.item is Product.BoxProduct -> showOpenBoxDialog(backpackItem)
                backpackItem.item is Product.NobleProduct -> showNobleSelectDialog(backpackItem)
            }
        }
    }

    private fun showBoxReward(upRewardItems: List<RewardItem>?) {
        // Skips null or empty lists, including the null written back below after a dialog is
        // shown.
        if (upRewardItems == null || upRewardItems.isEmpty()) return
        RewardDialog(requireContext(), upRewardItems).show()
        openBoxTopRewardViewModel.rewards.value = null
    }

    // The emitted value is ignored, so any emission of running starts the animation.
    private fun playAnimation(shouldPlay: Boolean?) {
        animator.start(animationContainer)
    }

    // Called as the Callback implementation; it asks the view model to flush rewards it is still
    // holding.
    override fun onCompleted() {
        openBoxTopRewardViewModel.flushPendingRewards()
    }

    private fun handleApiPolicy(policy: Policy?) {
        // Re-filters the current backpack value at once, because a policy change alone does not
        // make the backpack LiveData emit.
        showExtraItems = policy?.canShowBox ?: true
        updateBackpack(personalProperty.getBackpackLiveData().value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    // Drops the animator's reference to this fragment before the view goes away.
    override fun onDestroyView() {
        animator.animation = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Activity-scoped view model, shared beyond this fragment; stored in membershipViewModel
        // for NobleSelectDialog.
        val vm = ViewModelProviders.of(requireActivity(), viewModelFactory)[MembershipViewModel::class.java]
        observe(personalProperty.getBackpackLiveData(), ::updateBackpack)
        observe(metaData.getApiPolicy().liveData, ::handleApiPolicy)
        observe(animator.running, ::playAnimation)
        observeFailure(vm.failureLiveData, ::handleFailure)
        membershipViewModel = vm

        // Scoped to this fragment, unlike the membership view model.
        openBoxTopRewardViewModel = ViewModelProviders.of(this, viewModelFactory)[OpenBoxTopRewardViewModel::class.java]
        observe(openBoxTopRewardViewModel.rewards, ::showBoxReward)
        observe(openBoxTopRewardViewModel.products, ::showBoxIncoming)

        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showBoxIncoming(incomings: List<ItemPack<Product>>?) {
        if (incomings == null || incomings.isEmpty()) return
        // A batch of exactly 1 or 5 entries is discarded without any cards; a batch of 3 entries,
        // for example, is displayed.
        when (incomings.size) {
            1, 5 -> {
                // 单抽，就不愉快的玩耍了
                openBoxTopRewardViewModel.products.value = null
                return
            }
        }
        // One card is added for each entry that ItemPack.expand returns.
        val incomingItems = ItemPack.expand(incomings)
        openBoxIncomingsView.setVisible()
        incomingItems.forEach { incomingItem ->
            addIncomingView(incomingItem)
        }
        // After 2500 ms the container is hidden and emptied, so the next batch starts with no
        // leftover cards.
        openBoxIncomingsView.postDelayedAction(2500) {
            openBoxIncomingsView.setGone()
            openBoxIncomingsView.removeAllViews()
        }
        openBoxTopRewardViewModel.products.value = null
    }

    private fun addIncomingView(incomingItem: ItemPack<Product>) {
        // The view is attached to the container before its children are filled in.
        val view = View.inflate(context, R.layout.item_open_box_products, null)
        openBoxIncomingsView.addView(view)
        val flipView = view.findViewById<EasyFlipView>(R.id.flipView)
        val product = incomingItem.item
        val count = incomingItem.count

        val iconUrl = product.icon
        flipView.iconView.loadFromUrl(iconUrl)
        // A count above 1 adds a multiplier, e.g. title Gem with count 3 shows "Gem X 3"; a count
        // of 1 shows just the title.
        if (count > 1) {
            flipView.descView.text = product.title + " X " + count
        } else {
            flipView.descView.text = product.title
        }
        // Each card flips over 500 ms, starting as soon as it is added.
        flipView.setFlipDuration(500)
        flipView.flipTheView()
    }
}
