/*
 * Loads the guard relations for targetId through BeesAPI and publishes the resulting list on
 * guardsLiveData for the fragment to observe.
 */
package com.dalvabex.pt1.features.guard

import androidx.lifecycle.MutableLiveData

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.features.login.Login

class UserGuardViewModel(private val login: Login, val beesAPI: BeesAPI) : BasePageStateViewModel() {

    var targetId: String? = null
    val guardsLiveData = MutableLiveData<List<UserGuard>>()


    override fun refresh() {
        // Without a logged-in account or a targetId, nothing is fetched or posted, so the loading
        // state stays on screen.
        if (login.currentAccount != null && targetId != null) {
            fetchAndShowSuspend({
                beesAPI.getCpRelations(targetId!!)
            }) {
                loadingSuccess()
                // postValue lets the result be delivered from a background thread.
                guardsLiveData.postValue(it)
            }
        }
    }
}
