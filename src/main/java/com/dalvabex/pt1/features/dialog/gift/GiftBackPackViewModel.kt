/*
 * Builds the product list for one gift tab and republishes it through products. The list is
 * rebuilt whenever the backpack or API policy LiveData emits. Setting type does not trigger a load
 * by itself; the first list appears on the next source emission after type is set. As with any
 * MediatorLiveData, those sources are observed only while products has active observers.
 */
package com.dalvabex.pt1.features.dialog.gift

import androidx.lifecycle.MediatorLiveData
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.util.fetchAndUseSuspend

class GiftBackPackViewModel(
    val personalProperty: PersonalProperty,
    private val metaData: MetaData
) : BaseViewModel() {
    /**
     * Must be set before sources emit; until then loadData does nothing.
     */
    lateinit var type: DataType

    // 是否要把爵位也加进背包
    var includeBackpackItems = true

    // 是否要包含盲盒
    var includeNobleItems = true
    val products = MediatorLiveData<List<Product>>()

    init {
        // Either source change rebuilds the whole list from scratch.
        products.addSource(personalProperty.getBackpackLiveData()) {
            loadData()
        }
        products.addSource(metaData.getApiPolicy().liveData) {
            loadData()
        }
    }

    private fun loadData() {
        // Skips loads triggered before type is assigned, avoiding an uninitialized-property
        // exception.
        if (!::type.isInitialized) return
        fetchAndUseSuspend(this, {
            val result = mutableListOf<Product>()
            when (type) {
                // The casts assume every on-shelf gift product is a GiftProduct; the shop keeps
                // for-sale items with no noble requirement.
                DataType.SHOP -> result.addAll(metaData.getOnShelfGiftProducts().filter { (it as Product.GiftProduct).forSale && it.minNoble == 0 })
                // Blind boxes come first when included, followed by for-sale gifts that require a
                // noble level above zero.
                DataType.NOBLE -> {
                    if (includeNobleItems) result.addAll(metaData.blindBoxProducts)
                    result.addAll(metaData.getOnShelfGiftProducts().filter { (it as Product.GiftProduct).forSale && it.minNoble > 0 })
                }
                else -> result.addAll(personalProperty.getBackpack().getAllItems().filter {
                    it.item is Product.GiftProduct || (includeBackpackItems && it.item is Product.NobleProduct)
                }.map { it.item as Product })
            }
            result
        }, {
            products.postValue(it)
        })
    }

    fun setDescription(s: String) {
    }

    companion object
}
