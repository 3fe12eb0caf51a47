/*
 * Shows products from a view model in a four-column grid and reports the chosen one to an outside
 * ProductSelector. newInstance stores the arguments, and onViewCreated reads them to set up the
 * view model, the adapter and the observers. Each product-list update is sorted and then a
 * selection is restored: the stored position if it fits, or else the first item. Every selection
 * goes through selectGift. The selector is attached with setProductSelector and dropped in
 * onDestroyView.
 */
package com.dalvabex.pt1.features.dialog.gift

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.features.chatroom.donate.ProductComparator
import javax.inject.Inject

class GiftListFragment : BaseFragment() {

    /**
     * While this is null, selections are not reported to anyone.
     */
    private var listener: ProductSelector? = null

    /**
     * This is assigned in onViewCreated, so any method that touches it must run after that.
     */
    lateinit var backPackAdapter: GiftBackPackAdapter

    @Inject
    lateinit var personalProperty: PersonalProperty

    private fun showProducts(list: List<Product>?) {
        // A null emission keeps the current collection and selection as they are.
        list ?: return
        // Sorting before storing means a saved position refers to the sorted order.
        backPackAdapter.collection = list.sortedWith(ProductComparator())
        restoreSelection()
    }

    private fun restoreSelection() {
        // With 5 items, an argument of 2 selects item 2. An argument of 5 or the default of -1
        // gives null and falls through to the first item.
        val selectGiftPos = arguments?.getInt("GIFT_SELECTED_POSITION", -1)
            ?.takeIf { it != -1 && backPackAdapter.collection.size > it }
        if (selectGiftPos != null) {
            backPackAdapter.selectedPosition = selectGiftPos
            backPackAdapter.notifyDataSetChanged()
            val gift = backPackAdapter.collection[selectGiftPos]
            selectGift(gift, backPackAdapter.selectedPosition ?: -1)
            val recycleView = view?.findViewById<RecyclerView>(R.id.recycleView)
            if (recycleView != null) {
                recycleView.scrollToPosition(selectGiftPos)
                return
            }
            // Without a view the first item is selected instead
        }
        when {
            backPackAdapter.collection.size > 0 -> {
                backPackAdapter.selectedPosition = 0
                backPackAdapter.notifyDataSetChanged()
                val gift = backPackAdapter.collection[0]
                selectGift(gift, backPackAdapter.selectedPosition ?: -1)
                view?.findViewById<RecyclerView>(R.id.recycleView)?.scrollToPosition(0)
            }
            else -> selectGift(null, backPackAdapter.selectedPosition ?: -1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so personalProperty is set before any base-class
        // code uses it.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun layoutId(): Int = R.layout.fragment_gift_list

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(GiftBackPackViewModel::class.java)
        viewModel.setDescription(arguments?.getString("USERID_KEY") ?: "")
        // newInstance always stores this key, so the cast only sees values it wrote.
        viewModel.type = arguments?.getSerializable("TYPE_KEY") as DataType
        viewModel.includeBackpackItems = arguments?.getBoolean("SHOW_NOBLE_KEY", false) ?: false

        viewModel.includeNobleItems = arguments?.getBoolean("SHOW_BLIND_BOX_KEY", false) ?: false
        observe(this, viewModel.products) { showProducts(it) }

        backPackAdapter = GiftBackPackAdapter(viewModel.personalProperty)

        // The grid redraws whenever the nobles data emits.
        observe(this, personalProperty.getNoblesLiveData()) { backPackAdapter.notifyDataSetChanged() }

        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager =
            GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = backPackAdapter
        // The reported position comes from the adapter's selectedPosition, not from the clicked
        // item's index.
        backPackAdapter.itemClickListener = {
            selectGift(it, backPackAdapter.selectedPosition ?: -1)
        }
    }

    private fun selectGift(gift: Product?, position: Int) {
        listener?.selectProduct(gift, position)
        // Each selection replaces the deselect callback. A later deselect then reports null along
        // with that same position.
        backPackAdapter.onDeselect = {
            listener?.selectProduct(null, position)
        }
    }

    fun setProductSelector(giftBackPackListener: ProductSelector) {
        this.listener = giftBackPackListener
    }

    companion object Factory {
        /**
         * Arguments are stored under the same keys that onViewCreated and restoreSelection read
         * back.
         */
        fun newInstance(
            userId: String,
            type: DataType = DataType.SHOP,
            showBlindBox: Boolean = true,
            showNoble: Boolean = true,
            selectedPosition: Int = -1
        ): GiftListFragment {
            val fragment = GiftListFragment()
            val args = Bundle()
            args.putString("USERID_KEY", userId)
            args.putSerializable("TYPE_KEY", type)
            args.putBoolean("SHOW_BLIND_BOX_KEY", showBlindBox)
            args.putBoolean("SHOW_NOBLE_KEY", showNoble)
            args.putInt("GIFT_SELECTED_POSITION", selectedPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
