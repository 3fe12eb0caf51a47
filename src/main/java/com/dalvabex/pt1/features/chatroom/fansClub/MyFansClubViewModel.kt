/*
 * Relays PersonalProperty's club list into clubs, and refresh asks for an async reload whose
 * result comes back through the same source.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import androidx.lifecycle.MediatorLiveData
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login

class MyFansClubViewModel(
    private val personalProperty: PersonalProperty,
    login: Login
) : BasePageStateViewModel() {

    val clubs: MediatorLiveData<List<FansClubInfo>> = MediatorLiveData()

    init {
        // Every value from the source is reposted and also ends the loading state, including after
        // a refresh.
        clubs.addSource(personalProperty.getFansClubsLiveData()) {
            clubs.postValue(it)
            loadingSuccess()
        }
    }

    override fun refresh() {
        personalProperty.getFansClubsProperty().reloadAsync()
    }
}
