/*
 * Holds main-screen state as LiveData: the start tab index, the home and messages check-in
 * statuses, the latest reward of each kind, and whether young mode is due. checkIn uses its model
 * selector to choose the status, the request and the completion steps. The runtime type of the
 * returned reward decides which reward LiveData is posted.
 */
package com.dalvabex.pt1.features.main

import androidx.lifecycle.MutableLiveData

import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.CheckInStatus
import com.dalvabex.pt1.domain.OpenBoxReward
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.RouletteReward
import com.dalvabex.pt1.features.login.Login

class MainViewModel(private val login: Login
                    , private val mainTabsController: MainTabsController
                    , private val personalProperty: PersonalProperty
                    , private val youngController: YoungController
                    , private val beesAPI: BeesAPI
                    ) : BaseViewModel()
{

    private val tabIndex = MutableLiveData<Int>()
    private val homeCheckIn: MutableLiveData<CheckInStatus> = login.checkIn.homeStatus()
    private val messagesCheckIn: MutableLiveData<CheckInStatus> = login.checkIn.messagesStatus()
    private val openBoxReward = MutableLiveData<OpenBoxReward>()
    private val rouletteReward = MutableLiveData<RouletteReward>()
    private val youngMode = MutableLiveData<Boolean>()
    /**
     * homeModel and messagesModel are the selector values that checkIn compares its argument
     * against.
     */
    private val homeModel = 1
    val messagesModel = 2

    init
    {
        // isYoungModeDue stores the current time whenever it returns true, so the answer is read
        // once here and posted rather than recomputed.
        postYoungMode()
    }

    private fun postYoungMode()
    {
        val isDue = youngController.isYoungModeDue()
        youngMode.postValue(isDue)
    }

    val tabsController: MainTabsController get() = mainTabsController

    val rouletteRewardLive: MutableLiveData<RouletteReward> get() = rouletteReward

    val messagesCheckInLive: MutableLiveData<CheckInStatus> get() = messagesCheckIn

    val tabIndexLive: MutableLiveData<Int> get() = tabIndex

    val youngModeLive: MutableLiveData<Boolean> get() = youngMode

    fun updateTabIndexByGender()
    {
        val gender = login.user.profile.gender
        when (gender.ordinal)
        {
            2 -> tabIndex.postValue(1)
            else -> tabIndex.postValue(1)
        }
    }

    val openBoxRewardLive: MutableLiveData<OpenBoxReward> get() = openBoxReward

    val homeCheckInLive: MutableLiveData<CheckInStatus> get() = homeCheckIn

    fun getHomeModel(): Int {
        return this.homeModel
    }

    fun checkIn(model: Int = homeModel)
    {
        val account = login.currentAccount ?: return
        when((if(model == homeModel) homeCheckIn else messagesCheckIn).value) {
            CheckInStatus.TODO -> {
                (if(model == homeModel) homeCheckIn else messagesCheckIn).value = CheckInStatus.ON_GOING
                fetchAndShow({
                    when(model) {
                        // For example, checkIn() with the default 1 calls dailyCheckIn, and
                        // checkIn(messagesModel) calls fetchRouletteReward.
                        homeModel -> beesAPI.dailyCheckIn(account)
                        messagesModel -> beesAPI.fetchRouletteReward(account)
                        else -> beesAPI.dailyCheckIn(account)
                    }
                }, { rewardResponse ->
                    when(model) {
                        homeModel -> {
                            homeCheckIn.postValue(CheckInStatus.DONE)
                            login.checkIn.onHomeCheckInDone()
                            // After the daily check-in, the backpack is refreshed as well as the
                            // status.
                            personalProperty.refreshBackpack()
                        }
                        messagesModel -> {
                            messagesCheckIn.postValue(CheckInStatus.DONE)
                            login.checkIn.onMessagesCheckInDone()
                        }
                    }
                    // The reward LiveData is chosen by the response's runtime type, independent of
                    // which model made the request.
                    if(rewardResponse is OpenBoxReward) openBoxReward.postValue(rewardResponse)
                    if(rewardResponse is RouletteReward) rouletteReward.postValue(rewardResponse)
                })
            }
            else -> {}
        }
    }
}
