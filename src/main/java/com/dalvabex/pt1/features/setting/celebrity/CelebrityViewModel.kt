package com.dalvabex.pt1.features.setting.celebrity

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.features.login.Login

class CelebrityViewModel(private val beesApi: BeesAPI, private val login: Login) : BaseViewModel() {

    val celebrityInfo = MutableLiveData<CelebrityInfo>()

    /**
     * Nothing is fetched when nobody is signed in; a failure is shown and keeps the last value.
     */
    fun loadCelebrity() {
        if (!login.isLoggedIn()) return
        fetchAndShowSuspend({ beesApi.queryCelebrity(login.currentAccount) }) {
            celebrityInfo.postValue(it)
        }
    }
}
