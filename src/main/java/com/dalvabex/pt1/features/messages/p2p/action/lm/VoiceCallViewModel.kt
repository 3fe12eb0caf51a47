/*
 * Loads the call partner's user overview for the voice call screen and exposes it as LiveData;
 * targetId must be set before getTargetInfo, which does nothing without a current account.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.Login

class VoiceCallViewModel(val beesAPI: BeesAPI, val login: Login) : BaseViewModel() {
    lateinit var targetId: String
    val target = MutableLiveData<User>()

    fun getTargetInfo() {
        if (login.currentAccount == null) return
        fetchAndShow({ beesAPI.getUserOverview(targetId, login.currentAccount!!) }, { target.postValue(it) })
    }

    val userId: String
        get() = login.token
}
