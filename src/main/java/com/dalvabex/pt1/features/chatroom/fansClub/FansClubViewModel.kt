/*
 * Loads a host's fans club info and the viewer's fans level through TyrantApi and posts each into
 * its own LiveData. Setting currentHostId reloads the club but not the level. The owner can edit
 * the club title, after which the club is fetched again.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.tyrant.TyrantApi
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.login.Login

class FansClubViewModel(
    val login: Login,
    private val tyrantApi: TyrantApi,
    personalProperty: PersonalProperty,
    val chatRoomStateModel: ChatRoomStateModel,
    val umbrellaAPI: UmbrellaAPI
) : BaseViewModel() {

    val fansClubLiveData = MutableLiveData<FansClub>()
    val userLevelLiveData = MutableLiveData<FansLevel>()

    // Changing the host reloads its fans club
    var currentHostId = ""
        set(value) {
            field = value
            getFansClub(value)
        }

    /**
     * The host id defaults to currentHostId, and with no logged-in account the request is sent
     * with Account.empty().
     */
    fun getFansClub(hostID: String = currentHostId) {
        fetchAndShowSuspend({ tyrantApi.getFansClubInfo(login.currentAccount ?: Account.empty(), hostID) }) { fansClubLiveData.postValue(it) }
    }

    fun getUserLevel(hostID: String = currentHostId) {
        fetchAndShowSuspend({ tyrantApi.getUserLevel(login.currentAccount ?: Account.empty(), hostID) }) { userLevelLiveData.postValue(it) }
    }

    fun setFansClub(title: String) {
        // The return leaves setFansClub itself because let is inline, so nothing happens unless an
        // account exists and chatRoomStateModel reports the viewer as owner.
        login.currentAccount?.let { if (!chatRoomStateModel.isOwner()) return
            // The edit call takes no host id, and the second lambda re-fetches currentHostId so
            // fansClubLiveData shows the new title.
            chatRoomStateModel.fetchAndShow({ tyrantApi.editFansClubInfo(it, title) }) { getFansClub(currentHostId) }
        }
    }
}
