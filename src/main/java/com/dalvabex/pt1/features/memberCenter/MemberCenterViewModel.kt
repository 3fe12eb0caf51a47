/*
 * Backs the member-center screens. It exposes the worn decorations, level state, avatar and level
 * road as LiveData, and turns wear and remove actions into show-control requests. Most LiveData
 * instances come straight from PersonalProperty, so the refresh calls here only ask that object to
 * reload, and observers see the change through the same instances. Wear and remove actions need a
 * current account. Their result callbacks reload the worn list and post a user-facing text to
 * message.
 */
package com.dalvabex.pt1.features.memberCenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.LVRoad
import com.dalvabex.pt1.domain.LVState
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.fetchAndUse
import com.dalvabex.pt1.util.fetchAndUseSuspend

class MemberCenterViewModel(
    private val metaData: MetaData,
    private val personalProperty: PersonalProperty,
    private val umbrellaAPI: UmbrellaAPI,
    private val beesAPI: BeesAPI,
    private val login: Login
) : BaseViewModel() {
    /**
     * Stays without a value until loadLVRoad's fetch returns.
     */
    val pendingState = MutableLiveData<LVRoad>()

    val lvStateLiveData: LiveData<LVState> = personalProperty.getLvStateLiveData()

    /**
     * Seeded with an empty list so that readers see an empty list, not null, before
     * loadShowProducts fills it.
     */
    val showProducts = MutableLiveData<List<DecorationProduct>>().also {
        it.value = emptyList()
    }

    val avatarLiveData: MediatorLiveData<Avatar> = personalProperty.getAvatarLiveData()

    val message: MutableLiveData<String> = MutableLiveData<String>()

    fun refreshProperty() {
        personalProperty.refreshBackpackAndShows()
    }

    fun loadLVRoad() {
        // Inside the result lambda, this is the fetched level road.
        fetchAndUseSuspend(
            { metaData.getLevelRoad().get() },
            { pendingState.value = this }
        )
    }

    private val decoratorsLiveData = personalProperty.getMyShowsLiveData()

    val decorators: LiveData<List<Decorator>>
        get() = decoratorsLiveData

    /**
     * Empty while the LiveData has no value yet, so callers need no null check.
     */
    val decoratorsOrEmpty: List<Decorator> get() = decoratorsLiveData.value.orEmpty()


    fun reloadProperties() {
        personalProperty.refreshShows()
    }

    fun reloadLocalProperties() {
        personalProperty.refreshLvState()
    }

    fun takeOn(showProduct: DecorationProduct) {
        login.currentAccount?.let { account ->
            // 是否还有别的item占了相应位置
            val occupiedCategory = personalProperty.findDecorator(showProduct.category)
            // A non-null result means the category slot is taken, so the old item must be turned
            // off before the new one is turned on.
            if (occupiedCategory != null) {
                // 如果已佩戴，则提示"正在使用xxx"
                if (occupiedCategory.productId == showProduct.id) {
                    message.value = "正在使用${showProduct.title}"
                    return
                }

                fetchAndShow(
                    {
                        beesAPI.showControl2(account, false, occupiedCategory.productId)
                    },
                    {
                        // The enable request starts only from the disable request's callback, so
                        // the old item is switched off first.
                        fetchAndUse(
                            {
                                beesAPI.showControl2(account, true, showProduct.id)
                            },
                            {
                                // The first branch builds the failure text from it.message and
                                // notes that the old item is already off. The second branch
                                // reports both changes.
                                fold(
                                    {
                                        message.setValue(
                                            "${occupiedCategory.name}已停用，但启用${showProduct.title}失败，请重试。失败原因为：${it.message}")
                                    },
                                    {
                                        message.setValue("已成功启用${showProduct.title}, ${occupiedCategory.name}已停用")
                                    }
                                )

                                // Runs after either branch, so the worn list reloads whether or
                                // not enabling worked.
                                personalProperty.refreshShows()
                            }
                        )
                    }
                )
            } else {
                fetchAndShow(
                    {
                        beesAPI.showControl2(account, true, showProduct.id)
                    },
                    {
                        personalProperty.refreshShows()
                        message.value = "已成功启用${showProduct.title}"
                    }
                )
            }

            // 上报talkingData
            TalkingDataHelper.reportShowControl(showProduct, true)
        }
    }

    fun getDecoratorsByCategory(category: Decorator.Category): List<Decorator> {
        // Returns an empty list both when no shows are loaded and when none match.
        return decoratorsLiveData.value?.filter {  it.category == category }.orEmpty()
    }

    fun loadShowProducts(category: Decorator.Category) {
        fetchAndShow(
            { umbrellaAPI.getProductList(category, true) },
            { showProducts.value = it }
        )
    }

    /**
     * Does nothing without an account or when nothing is worn in the category.
     */
    fun takeOff(category: Decorator.Category) {
        login.currentAccount?.let { account ->
            personalProperty.findDecorator(category)?.let { decorator ->
                fetchAndShow(
                    {
                        beesAPI.showControl2(account, false, decorator.productId)
                    },
                    {
                        personalProperty.refreshShows()
                        message.value = "已成功停用${decorator.name}"
                    }
                )
                // Sent right after the request starts, without waiting for its result.
                TalkingDataHelper.reportShowControl(decorator.resolveProduct(), false)
            }
        }
    }

    /**
     * 统计该分类下的未过期或未用完的Item数
     */
    fun countActiveInCategory(category: Decorator.Category): Int {
        val items = getDecoratorsByCategory(category)
        // Counts items that are unexpired or still have uses left. For example, with an expired
        // item with count 0, an expired item with count 2 and an unexpired item with count 0, the
        // result is 2.
        return items.fold(0) { acc, next ->
            if (next.isUnexpired() || next.count > 0) {
                acc + 1
            } else {
                acc
            }
        }
    }
}
