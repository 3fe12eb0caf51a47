/*
 * Holds the level road fetched from metadata and exposes the level state that PersonalProperty
 * supplies. Construction starts both the road fetch and a state refresh, so observers get each
 * value as it arrives.
 */
package com.dalvabex.pt1.features.lv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.LVRoad
import com.dalvabex.pt1.domain.LVState
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.util.fetchAndUseSuspend

class LvViewModel(
    personalProperty: PersonalProperty,
    val metaData: MetaData
) : BaseViewModel() {
    val lvRoadLiveData = MutableLiveData<LVRoad>()
    val lvStateLiveData: LiveData<LVState> = personalProperty.getLvStateLiveData()

    private val personalProperty = personalProperty

    init {
        loadLVRoad()
        refreshPersonalProperty()
    }

    fun loadLVRoad() {
        fetchAndUseSuspend(
            this,
            {
                metaData.getLevelRoad().get()
            },
            {
                // Assigning value rather than posting requires this block to run on the main
                // thread.
                lvRoadLiveData.value = it
            }
        )
    }

    fun refreshPersonalProperty() {
        personalProperty.refreshLvState()
    }
}
