/*
 * Backs the guard-purchase screen for one target user: each backpack emission rebuilds a list of
 * guard products, highest price first. Each product is paired with the target's overview, any
 * unused coupon and the owned count, and the list is posted to guards. guardUser asks the contacts
 * service to guard the target and, on success, refreshes the backpack and posts true to
 * guardedState. targetId and targetName must be assigned before the backpack source emits or
 * guardUser runs, because reading an unset lateinit throws.
 */
package com.dalvabex.pt1.features.guard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.util.fetchAndUseSuspend

class BuyGuardViewModel(
    val beesAPI: BeesAPI,
    aliceAPI: AliceAPI,
    umbrellaAPI: UmbrellaAPI,
    val login: Login,
    val serviceManager: ServiceManager,
    val personalProperty: PersonalProperty
) : BaseViewModel() {
    lateinit var targetId: String
    lateinit var targetName: String
    var selectedGuard: BuyGuard? = null
    val guards = MediatorLiveData<List<BuyGuard>>()
    val guardedState = MutableLiveData<Boolean>()
    val dataState = MutableLiveData<Boolean>()

    init {
        guards.addSource(personalProperty.getBackpackLiveData()) { initData() }
    }

    /**
     * Does nothing for a blank targetId or when no account is logged in, leaving guards at its
     * last value.
     */
    fun initData() {
        if (targetId.isBlank()) {
            return
        }
        if (login.currentAccount != null) {
            fetchAndShowSuspend({ beesAPI.getUserOverview(targetId, login.currentAccount) }) { userInfo ->
                // guards ordered from highest to lowest price
                guards.postValue(MetaData.apiPolicy.avatarGuardProducts.sortedWith(GuardPriceComparator()).map { product ->
                    val coupon = personalProperty.getBackpack().findUnusedCoupon(product.id)
                    val count = personalProperty.getBackpack().countProductById(product.id)
                    BuyGuard(product, userInfo, coupon, count)
                })
            }
        }
    }

    /**
     * id picks the guard product; the loading flag is cleared before either outcome is reported.
     */
    fun guardUser(id: Int) {
        loadingController.postValue(true)
        fetchAndUseSuspend(this, {
            serviceManager.contactsService.guarding(targetId, targetName, id)
        }) { success ->
            loadingController.postValue(false)
            if (success) {
                onGuardResult(true)
            } else {
                triggerFailure(Failure.CustomFailure("守护失败！！"))
            }
        }
    }

    fun onGuardResult(success: Boolean) {
        if(success) {
            personalProperty.refreshBackpack()
        }
        guardedState.postValue(success)
    }
}
