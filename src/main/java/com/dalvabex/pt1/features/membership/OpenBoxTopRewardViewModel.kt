/*
 * Holds the open-box state shared with OpenBoxSureDialog: the top reward, the opened product packs
 * and the reward list. Rewards are first staged in pendingRewards and reach the observable rewards
 * only through flushPendingRewards. The no-tip flag is kept in the logged-in user's preferences.
 */
package com.dalvabex.pt1.features.membership

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.BoxTopReward
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade

class OpenBoxTopRewardViewModel(val umbrellaAPI: UmbrellaAPI, val personalProperty: PersonalProperty) : BaseViewModel() {

    private var pendingRewards: List<RewardItem>? = null

    val topReward = MutableLiveData<BoxTopReward>()

    val products = MutableLiveData<List<ItemPack<Product>>>()

    val rewards = MutableLiveData<List<RewardItem>>()

    /**
     * Publishes the staged rewards once and clears the stage. If nothing is staged, rewards keeps
     * its last value.
     */
    fun flushPendingRewards() {
        pendingRewards?.let {
            rewards.value = it
            pendingRewards = null
        }
    }

    fun loadTopReward(grade: ProductGrade) {
        fetchAndShow({ umbrellaAPI.getBoxTopReward(grade) }, { topReward.value = it })
    }

    fun setPendingRewards(rewards: List<RewardItem>) {
        this.pendingRewards = rewards
    }

    fun setTipShown(isTipShow: Boolean) {
        // The flag is stored per logged-in user; isTipShown reads the same key and returns true
        // when it was never set.
        personalProperty.login().getPreferences("open_box_tip").edit().putBoolean("isTip", isTipShow).apply()
    }

    fun isTipShown(): Boolean {
        return personalProperty.login().getPreferences("open_box_tip").getBoolean("isTip", true)
    }
}
