/*
 * Loads a room's income records for one year and month and publishes them as LiveData.
 * getIncomeSummary passes the call to fetchAndShow, and handleIncomeSummary stores the result in
 * incomeSummary for observers.
 */
package com.dalvabex.pt1.features.chatroom.income

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.json.IncomePOJO
import com.dalvabex.pt1.features.login.Login

class ChatRoomIncomeViewModel(
        private val hiveAPI: HiveAPI,
        private val login: Login
): BaseViewModel() {

    val incomeSummary: MutableLiveData<List<IncomePOJO>> = MutableLiveData()

    fun getIncomeSummary(year: Int, month: Int, roomId: String) {
        // The token and userId are read from login on each call, not kept here.
        fetchAndShow({hiveAPI.getIncomeSummary(token = login.token, userId = login.userId, roomId = roomId, year = year, month = month)}, ::handleIncomeSummary)
    }

    private fun handleIncomeSummary(incomePOJOs: List<IncomePOJO>) {
        // Assigning value rather than posting it means this handler must run on the main thread.
        incomeSummary.value = incomePOJOs
    }
}
