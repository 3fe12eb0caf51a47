/*
 * Collects the choices for dispatching an order from a chat room and submits them. loadSkillData
 * fills the category and gender lists and groups the policy's skill roads by category into
 * skillsByCategory, from which the UI sets the selected values. dispatchOrder checks login and
 * each selection, calls the hive API, then publishes the result, sends it to the room's manage API
 * and reports it for analytics.
 */
package com.dalvabex.pt1.features.chatroom.dispatch

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.SkillCategory
import com.dalvabex.pt1.domain.SkillRoad
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.TimedInt

class DispatchViewModel(
    private val login: Login,
    private val hiveAPI: HiveAPI,
    private val chatRoomStateModel: ChatRoomStateModel
) : BaseViewModel() {

    /**
     * Must be set before dispatchOrder reaches the API call, because reading an unset lateinit
     * property throws.
     */
    lateinit var chatRoomId:String

    /**
     * Filled only by loadSkillData. Each published category maps to the skill roads whose skill
     * category matches it, and that list may be empty.
     */
    val skillsByCategory = HashMap<SkillCategory, List<SkillRoad>>()

    val categories=MutableLiveData<List<SkillCategory>>()

    val skills=MutableLiveData<List<SkillRoad>>()

    val genders=MutableLiveData<List<Gender>>()

    val selectedCategory=MutableLiveData<SkillCategory>()

    val selectedSkill= MutableLiveData<SkillRoad>()

    val selectedGender=MutableLiveData<Gender>()

    val dispatchResult=MutableLiveData<TimedInt>()

    fun loadSkillData(){
        categories.value= listOf(SkillCategory.VOICE,SkillCategory.GAME)
        val skillRoads= MetaData.apiPolicy.getSkillRoads()

        categories.value?.forEach {category ->
            skillsByCategory[category]=skillRoads.filter { it.skill.category==category }
        }

        genders.value= listOf(Gender.UNKNOWN,Gender.FEMALE,Gender.MALE)
    }

    /**
     * Checks run in a fixed order (login, category, skill, gender), and only the first miss is
     * reported. The category is only checked for presence; the request sends the skill's id and
     * title.
     */
    fun dispatchOrder(desText:String){
        if (!login.isLoggedIn()){
             triggerFailure(Failure.BaseMessage("未登录"))
        }else if (selectedCategory.value==null){
            triggerFailure(Failure.BaseMessage("请选择订单品类"))
        }else if (selectedSkill.value==null){
            triggerFailure(Failure.BaseMessage("请选择订单技能"))
        }else if (selectedGender.value==null){
            triggerFailure(Failure.BaseMessage("请选择性别"))
        }else{
            fetchAndShowSuspend({
                // The `!!` on the selections holds because the branches above reject nulls.
                // currentAccount is guarded only by isLoggedIn.
                hiveAPI.dispatchOrder(login.currentAccount!!,chatRoomId,
                selectedSkill.value!!.skill.id,
                selectedSkill.value!!.skill.title,
                selectedGender.value!!,
                desText)
            },{
                dispatchResult.value=it
                // Using the state model as receiver makes manageApi and externalRoomId2 resolve on
                // it.
                with(chatRoomStateModel) {
                    operateSuspend {
                        manageApi.setDispatchedOrderCount(externalRoomId2,it)
                    }
                }
                TalkingDataHelper.reportDispatchOrder(chatRoomId,selectedSkill.value!!.skill,selectedGender.value!!)
            })

        }

    }
}
