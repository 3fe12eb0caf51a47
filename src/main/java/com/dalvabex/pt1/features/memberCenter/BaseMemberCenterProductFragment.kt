/*
 * Shows a grid of decoration products for one category and lets the user wear one of them or take
 * the current one off; each subclass supplies the category, the item height and the span count.
 * onViewCreated binds to the activity-scoped MemberCenterViewModel, sets up the toolbar and grid,
 * and asks the view model to load the products and refresh the property. Product lists are
 * filtered to the category and given a leading empty entry. A tap on a product only stores it
 * through onSelected, and the save button turns the stored choice into takeOn or takeOff.
 */
package com.dalvabex.pt1.features.memberCenter

import com.dalvabex.pt1.R
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.widgets.recyclerview.SpacesItemDecoration
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import javax.inject.Inject
import kotlinx.android.synthetic.main.sub_member_center_product.*

abstract class BaseMemberCenterProductFragment: BaseFragment(), SelectionListener {

    @Inject
    internal lateinit var login: Login
    @Inject
    lateinit var personalProperty: PersonalProperty
    @Inject
    lateinit var metaData: MetaData
    @Inject
    lateinit var debugHelper: DebugHelper
    private var selectedProduct: DecorationProduct? = null
    private lateinit var memberCenterViewModel: MemberCenterViewModel

    override fun layoutId() = R.layout.sub_member_center_product

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, so it must run before any of them is read.
        appComponent.inject(this)
    }

    override fun onDestroyView() {
        // Clears the adapter's link back to this fragment and detaches the adapter before the view
        // is torn down.
        getAdapter()?.clickListener = null
        showProductsListView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so every product fragment in MemberCenterActivity shares one
        // view model and its LiveData.
        memberCenterViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MemberCenterViewModel::class.java).apply {
            observe(this@BaseMemberCenterProductFragment, showProducts) { updateShowProducts(it) }
            observe(this@BaseMemberCenterProductFragment, decorators) { updateMyShows(it) }
            observe(this@BaseMemberCenterProductFragment, message) { handleControlResult(it) }
            observeFailure(this@BaseMemberCenterProductFragment, failureLiveData) { handleFailure(it) }
        }
        setupToolbar()
        initView()
    }

    // Returns null when no adapter is set or it is another type, so callers using ?. skip their
    // updates.
    private fun getAdapter(): MemberCenterProductAdapter? {
        return showProductsListView.adapter as? MemberCenterProductAdapter
    }

    private fun initView() {
        memberCenterViewModel.loadShowProducts(category)
        memberCenterViewModel.refreshProperty()
        onPrepareView()
        setupProductList()

        saveShowButtonView.setOnClickListener {
            useSelectedProduct()
        }
    }

    private fun setupProductList() {
        // Every default layout params the grid makes gets full width and this fixed pixel height,
        // converted from itemHeight.
        val itemHeightPx = DensityUtils.toPx(itemHeight).toInt()
        val layoutManager = object : GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return GridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, itemHeightPx)
            }
        }
        showProductsListView.layoutManager = layoutManager
        showProductsListView.addItemDecoration(SpacesItemDecoration(requireContext(), 8))
        // The adapter starts with selectedProduct, which is null on the first view or holds the
        // last tapped product when the view is recreated.
        val adapter = MemberCenterProductAdapter(selectedProduct)
        adapter.clickListener = this
        adapter.setHasStableIds(true)
        showProductsListView.adapter = adapter
        showProductsListView.layoutManager?.isItemPrefetchEnabled = false
    }

    private fun setupToolbar() {
        back.setOnClickListener {
            (baseActivity as MemberCenterActivity).onBackPressed()
        }
        toolbarTitle.text = "我的专属${category.description}"
    }

    private fun useSelectedProduct() {
        val product = selectedProduct
        // A null selection or the empty placeholder means wearing nothing, so the category is
        // taken off.
        if (product != null && product != DecorationProduct.empty) {
            // A product can only be worn when an owned decorator for it is unexpired or still has a count left
            if (memberCenterViewModel.decoratorsOrEmpty.any { it.productId == product.id && (it.isUnexpired() || it.count > 0) }) {
                memberCenterViewModel.takeOn(product)
            } else {
                showShortToast("获得以后才可以使用哦")
            }
        } else {
            memberCenterViewModel.takeOff(category)
        }
    }

    private fun handleControlResult(message: String?) {
        // Blank messages are ignored, and after a message is shown it is reset to "" so the same
        // text is not shown again when the observer fires again.
        if (message == null || message.isBlank()) return
        showShortToast(message)
        memberCenterViewModel.message.value = ""
    }

    private fun updateShowProducts(showProducts: List<DecorationProduct>?) {
        // A null list falls back to the view model's current value, which is not filtered by
        // category.
        val products = showProducts?.filter { it.category == category } ?: memberCenterViewModel.showProducts.value
        val displayed = mutableListOf<DecorationProduct>()
        // The empty product comes first and stands for taking the current one off
        displayed.add(DecorationProduct.empty)
        displayed.addAll(products ?: emptyList())
        getAdapter()?.collection = displayed
    }

    private fun updateMyShows(myShows: List<Decorator>?) {
        // On null input the adapter falls back to the view model's decorators, and
        // onSelectedProductChanged receives null.
        val filtered = myShows?.filter { it.resolveProduct().category == category }
        getAdapter()?.myShows = filtered ?: memberCenterViewModel.decorators.value ?: emptyList()
        // The first decorator in this category that is worn now gives the product passed on; the
        // result is null when none is worn.
        val product = filtered?.find { it.isWornNow() }?.resolveProduct()
        onSelectedProductChanged(product)
    }


    abstract val category: Decorator.Category
    abstract val itemHeight: Int
    abstract val spanCount: Int

    // Called by the adapter on a tap; it only stores the choice, which is applied when the save
    // button is pressed.
    override fun onSelected(product: DecorationProduct?) {
        selectedProduct = product
    }

    // Hook for subclasses; the default does nothing.
    open fun onSelectedProductChanged(selectedProduct: DecorationProduct?) {
    }

    // Runs after the loads are requested and before the product list is built.
    open fun onPrepareView() {
    }
}
