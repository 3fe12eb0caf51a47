/*
 * Loads account-related data for the settings screen and exposes it through three LiveData fields,
 * with login and setting left public for the view to read. refresh starts the three loads
 * independently of one another. Each load returns early when no one is logged in, and its LiveData
 * then keeps whatever it held before.
 */
package com.dalvabex.pt1.features.setting

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.setting.bank.BankInfo
import com.dalvabex.pt1.features.setting.celebrity.CelebrityInfo
import com.dalvabex.pt1.features.setting.verify.NameVerify
import com.dalvabex.pt1.util.fetchAndUseSuspend

class SettingViewModel(val login: Login, val setting: SettingPrefs, navigator: Navigator,
                       private val beesAPI: BeesAPI, private val aliceAPI: AliceAPI) : BaseViewModel() {
    val verifyState = MutableLiveData<NameVerify>()
    val bankInfo = MutableLiveData<BankInfo>()
    val celebrityInfo = MutableLiveData<CelebrityInfo>()

    fun refresh() {
        loadBank()
        loadCelebrity()
        loadVerifyState()
    }

    fun loadVerifyState() {
        if (!login.isLoggedIn()) return
        // Results are delivered with postValue, which may be called from any thread.
        fetchAndShowSuspend({ beesAPI.queryNameVerify(login.currentAccount) }, {
            verifyState.postValue(it)
        })
    }

    fun loadBank() {
        if (!login.isLoggedIn()) return
        // The first fold branch posts null, clearing any earlier bank info instead of keeping the
        // old value; the second posts the fetched BankInfo.
        fetchAndUseSuspend(this, { aliceAPI.getUserSettle(login.currentAccount) }, { it ->
            it.fold({ bankInfo.postValue(null) }, { bankInfo.postValue(it) })
        })
    }

    fun loadCelebrity() {
        if (!login.isLoggedIn()) return
        // Same pattern as loadBank: the first fold branch posts null, the second posts the fetched
        // CelebrityInfo.
        fetchAndUseSuspend(this, { beesAPI.queryCelebrity(login.currentAccount) }, { it ->
            it.fold({ celebrityInfo.postValue(null) }, { celebrityInfo.postValue(it) })
        })
    }
}
