/*
 * Handles a successful direct gift. It reports the product name and count to analytics, refreshes
 * the backpack and posts the donate to a private live data. It also exposes the shop API that
 * SendDonateAction calls.
 */
package com.dalvabex.pt1.features.dialog.gift

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

class P2pGiftViewModel(
        private val personalProperty: PersonalProperty,
        login: Login,
        val umbrellaAPI: UmbrellaAPI
) : BaseViewModel() {

    private val giftLiveData = MutableLiveData<Donate>()

    fun onGiftSent(donate: Donate) {
        TalkingDataHelper.reportUse(MetaData.instance.getProductName(donate.getProductId()), donate.getCount())
        personalProperty.refreshBackpack()//更新背包
        // postValue can be called from a background thread.
        giftLiveData.postValue(donate) //发送礼物成功
    }
}
