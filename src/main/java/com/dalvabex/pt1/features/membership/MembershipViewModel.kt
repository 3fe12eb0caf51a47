/*
 * Holds the membership noble product list, which starts empty. Creating the view model immediately
 * asks personalProperty to refresh the backpack and the nobles.
 */
package com.dalvabex.pt1.features.membership

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product

class MembershipViewModel (
    umbrellaAPI: UmbrellaAPI,
    private val personalProperty: PersonalProperty

) : BaseViewModel() {
    val productList = MutableLiveData<List<Product.NobleProduct>>()

    init {
        productList.value = listOf()

        personalProperty.refreshBackpack()
        personalProperty.refreshNobles()
    }
}
