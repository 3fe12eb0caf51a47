/*
 * Shows a shop of gift products in a three-column grid, alongside the user's diamond balance, a
 * quantity stepper and a running total price. The count field and the selectedProduct field are
 * shared state: the stepper buttons and product clicks change them, and updateSummary re-reads the
 * selection from the adapter and redraws count and price. onPurchase uses that state to build a
 * purchase action, hands it to the charge controller with its callbacks, and then runs it.
 */
package com.dalvabex.pt1.features.membership

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.libRG.CustomTextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.extension.toast
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.Currency
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.pingpp.PingppPayment

class MembershipShopFragment : BaseMembershipFragment() {

    override val page: DataCollection.Page = DataCollection.Page.MembershipShop

    private lateinit var productAdapter: ProductAdapter
    private var selectedProduct: Product? = null
    private var count = 1

    override fun layoutId(): Int = R.layout.membership_shop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(MembershipViewModel::class.java)

        // A null balance, or one without diamonds, is shown as zero diamonds.
        observe(personalProperty.getBalanceLiveData(), ::updateBalance)

        observeFailure(viewModel.failureLiveData, ::handleFailure)

        membershipViewModel = viewModel

        initView()

        super.onViewCreated(view, savedInstanceState)
    }

    private fun updateBalance(balance: Balance?) {
        requireView().findViewById<TextView>(R.id.balanceView).text = (balance?.diamonds
            ?: Diamonds.zero()).toString()
    }

    private fun initView() {
        initProductList()
        initButtons()
    }

    private fun initProductList() {
        requireView().findViewById<RecyclerView>(R.id.shopProductsView).layoutManager = GridLayoutManager(
            baseActivity,
            3
        )

        productAdapter = ProductAdapter()
        requireView().findViewById<RecyclerView>(R.id.shopProductsView).adapter = productAdapter

        // The clicked item is ignored; updateSummary asks the adapter for the current selection
        // instead.
        productAdapter.itemClickListener = { productItem ->
            updateSummary()
        }

        // Only products without a noble requirement, cheapest first
        val products = mutableListOf<Product>()
        // PriceComparator casts every element to GiftProduct, so any other Product type in this
        // list would throw a ClassCastException during sorting; for example, prices 30, 10 and 20
        // come out as 10, 20, 30.
        products.addAll(metaData.getGiftProducts().filter { product -> product.minNoble == 0 }.sortedWith(PriceComparator()))
        productAdapter.collection = products
    }

    private fun initButtons() {
        requireView().findViewById<TextView>(R.id.rechargeButton).setOnClickListener { chargeController.rechargeFrom(requireActivity()) }
        requireView().findViewById<TextView>(R.id.countMinusButton).setOnClickListener {
            count--
            if (count <= 0) count = 1
            updateSummary()
        }
        requireView().findViewById<TextView>(R.id.countPlusButton).setOnClickListener {
            count++
            updateSummary()

        }
        requireView().findViewById<CustomTextView>(R.id.purchaseButton).setOnClickListener { onPurchase() }
        // Runs once at setup, so the count shows 1 and the price shows zero before any product is
        // picked.
        updateSummary()
    }

    private fun onPurchase() {
        // Copied to a local val so the null check smart-casts it for the rest of the method.
        val product = selectedProduct
        if (product == null) {
            toast(R.string.product_not_choosen)
            return
        }
        val action = personalProperty.buildPurchaseAction(product, count)
        fun onDonateSuccess() {
            // Reads the count field when the callback fires, so it reflects any change made after
            // the purchase started.
            showShortToast("购买了${count}个${product.title}")
        }
        chargeController.charge(
            action,
            payment = PingppPayment(this),
            onFailure = {},
            onSuccess = ::onDonateSuccess,
            scenario = ChargeController.ChargeScenario.购买礼物
        )
        // The action is run only after charge has received it along with its success and failure
        // callbacks.
        action.runHandler()
    }

    private fun updateSummary() {
        // Keeps selectedProduct in step with the adapter, and onPurchase relies on this value.
        selectedProduct = productAdapter.getSelectedProduct()
        requireView().findViewById<TextView>(R.id.countView).text = count.toString()
        // The total is the unit price times the count, for example 10 × 3 = 30; with no selection
        // it is zero times the count.
        requireView().findViewById<TextView>(R.id.priceView).text = (selectedProduct?.price ?: Currency.getZero()).times(count).toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The type parameter is unchecked, and the comparison orders by price.value in ascending
     * order.
     */
    class PriceComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return compareValues((a as Product.GiftProduct).price.value, (b as Product.GiftProduct).price.value)
        }
    }
}
