/*
 * Holds the skill list for one target user. refresh fetches it from BeesAPI with the current
 * account and posts the result into the skills LiveData that the fragment observes.
 */
package com.dalvabex.pt1.features.profile

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.platform.BasePageStateViewModel
import com.dalvabex.pt1.domain.SkillInfo
import com.dalvabex.pt1.features.login.Login

class SkillViewModel(
    val login: Login,
    val beesAPI: BeesAPI
) :
    BasePageStateViewModel() {
    val skills: MutableLiveData<List<SkillInfo>>
        get() = _skills

    //传入的id
    lateinit var targetId: String
    private val _skills = MutableLiveData<List<SkillInfo>>()
    /**
     * targetId must be set before this runs; reading the lateinit earlier throws.
     */
    override fun refresh() {
        fetchAndShowSuspend({ beesAPI.getUserSkills(targetId,login.getCurrentAccount()) }) {
            _skills.postValue(it)
        }
    }
}
