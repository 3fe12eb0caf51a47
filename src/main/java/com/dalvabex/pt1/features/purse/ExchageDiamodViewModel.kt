/*
 * Runs the charm-to-diamond exchange through fetchAndShowSuspend and posts true to exchangeState
 * when it succeeds. personalProperty must be assigned before the activity subscribes or exchange
 * is called.
 */
package com.dalvabex.pt1.features.purse

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login

class ExchageDiamodViewModel(login: Login) : BaseViewModel() {

    lateinit var personalProperty: PersonalProperty
    val exchangeState = MutableLiveData<Boolean>()

    fun exchange(value: Long) {
        fetchAndShowSuspend(fetch = { personalProperty.charmToDiamond(value) }, show = { exchangeState.postValue(true) })
    }

}
