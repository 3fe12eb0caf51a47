/*
 * Drives a decorator screen for one category, in one of two modes. In MY mode, decorators mirrors
 * the user's own shows, filtered by an observer. In any other mode, shop products are fetched,
 * grouped and sorted into groups. takeOn and takeOff switch decorators through showControl2 and
 * then call refreshShows, which in MY mode flows back into decorators. showMode and category must
 * both be set before initDecorator or takeOff runs.
 */
package com.dalvabex.pt1.features.decorator

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.fetchAndUse

class DecoratorViewModel(
        private val login: Login,
        val beesAPI: BeesAPI,
        val umbrellaAPI: UmbrellaAPI,
        val personalProperty: PersonalProperty
) : BaseViewModel() {

    lateinit var showMode: DecoratorFragment.ShowMode

    lateinit var category: Decorator.Category

    val groups = MutableLiveData<List<DecoratorGroup>>()
    val decorators = MediatorLiveData<List<Decorator>>()
    /**
     * Keeps only active decorators of the current category. A non-empty result gets
     * Decorator.of(category) inserted at index 0 as a "none" choice, so two matches become three
     * items, while an empty result stays empty.
     */
    private val showsObserver = Observer<List<Decorator>> { t ->

        decorators.postValue((t?.filter { it.isActive() && category == it.category } ?: listOf()).toMutableList().apply {
            if (isNotEmpty())
                add(0, Decorator.of(category))
        })
    }

    /**
     * Returns an empty list until groups has a value.
     */
    val series: List<GroupInfo>
        get() = groups.value?.map { it.group } ?: listOf()

    fun initDecorator() {
        when (showMode) {
            DecoratorFragment.ShowMode.MY -> {
                // The source is attached before refreshShows, so the refreshed list reaches
                // showsObserver.
                decorators.addSource(personalProperty.getMyShowsLiveData(), showsObserver)
                personalProperty.refreshShows()
            }
            else -> {
                // The products are grouped, then sorted by ascending group priority before being
                // posted.
                fetchAndShow({ umbrellaAPI.getProductList(category, true) }, { decorations ->
                    groupBySeries(decorations).sortedBy { it.group.priority }.run {
                        groups.postValue(this)
                    }
                })
            }
        }
    }

    fun takeOff() {
        val writeHead = login.currentAccount
        // If the category has no decorator in use, the run block is skipped, so no request and no
        // report happen.
        val findDecorator = personalProperty.findDecorator(category)
        findDecorator?.run {
            loadingController.postValue(true)
            // The callback hides the loading indicator and refreshes the shows so the list
            // reflects the change.
            fetchAndUse({ beesAPI.showControl2(writeHead, false, productId) }) {
                loadingController.postValue(false)
                personalProperty.refreshShows()
            }
            TalkingDataHelper.reportShowControl(resolveProduct(), false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the source that initDecorator attaches in MY mode.
        decorators.removeSource(personalProperty.getMyShowsLiveData())
    }

    fun takeOn(showProduct: DecorationProduct) {
        val writeHead = login.currentAccount
        val intent = personalProperty.findDecorator(showProduct.category)
        if (intent != null) {
            // The product is already in use, so the method returns before showing loading and
            // before reporting.
            if (intent.productId == showProduct.id) {
                return
            }
            loadingController.postValue(true)
            // Turn off the decorator currently in use before turning on the new one
            fetchAndShow({ beesAPI.showControl2(writeHead, false, intent.productId) }) {

                // Enabling is nested in the disable callback, so the new decorator is only turned
                // on after the old one's request completes.
                fetchAndUse({ beesAPI.showControl2(writeHead, true, showProduct.id) }) {
                    // On failure, the message says the old decorator was disabled but the new one
                    // could not be enabled, and includes the error message.
                    fold({
                        loadingController.postValue(false)
                        triggerFailure(Failure.CustomFailure("${intent.name}已停用，但启用${showProduct.title}失败，请重试。失败原因为：${it.message}"))
                    }) {
                        loadingController.postValue(false)
                    }

                    // Shows are refreshed whether or not enabling succeeded, because the old
                    // decorator is already off either way.
                    personalProperty.refreshShows()
                }
            }
        } else {
            loadingController.postValue(true)
            fetchAndShow({ beesAPI.showControl2(writeHead, true, showProduct.id) }) {
                loadingController.postValue(false)
                personalProperty.refreshShows()
            }
        }
        // Reported when the requests start, not when they succeed.
        TalkingDataHelper.reportShowControl(showProduct, true)
    }

    private fun groupBySeries(list: List<DecorationProduct>): List<DecoratorGroup> {
        // groupBy keeps groups and items in first-seen order, and sorting happens later in
        // initDecorator.
        val group = list.groupBy({ it.group }, { it })
        val res = ArrayList<DecoratorGroup>(group.size)
        for (entry in group) {
            res.add(DecoratorGroup(entry.key, entry.value))
        }
        return res
    }

}
