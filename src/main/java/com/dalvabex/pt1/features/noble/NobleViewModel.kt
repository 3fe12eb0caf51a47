/*
 * Keeps a live ownership record and a purchasable product for one noble level. Each is recomputed
 * when its shared source list changes, and a fresh noble list is requested on creation.
 */
package com.dalvabex.pt1.features.noble

import androidx.lifecycle.MediatorLiveData
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.UserNoble

class NobleViewModel(val personalProperty: PersonalProperty): BaseViewModel() {

    /**
     * Must be assigned before either source emits, because both callbacks read it.
     */
    lateinit var nobleLevel: NobleLevel

    val statusLiveData = MediatorLiveData<UserNoble?>()

    val productLiveData = MediatorLiveData<Product.NobleProduct?>()

    init {
        // The emitted list is ignored and the status is looked up again; postValue delivers it on
        // the main thread later.
        statusLiveData.addSource(personalProperty.getNoblesLiveData()) {
            val status = personalProperty.findNobleByLevel(nobleLevel)
            statusLiveData.postValue(status)
        }
        productLiveData.addSource(MetaData.serviceApiPolicy.nobleProductsLiveData) {
            val product = MetaData.serviceApiPolicy.getNobleProductById(nobleLevel.productId)
            productLiveData.postValue(product)
        }
        personalProperty.refreshNobles()
    }

    fun hasStatus() = statusLiveData.value != null

}
