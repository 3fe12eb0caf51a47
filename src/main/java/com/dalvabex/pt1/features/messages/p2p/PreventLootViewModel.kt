/*
 * Decides whether the prevent-loot state is on for one chat target and publishes the answer
 * through isOpenPreventLoot. Set targetId first, then call checkIsOpenPreventLoot. It checks the
 * logged-in user, the target's profile, the metaData send rules and any existing conversation with
 * the target.
 */
package com.dalvabex.pt1.features.messages.p2p

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.functional.getRightOrNull
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.util.fetchAndUseSuspend

class PreventLootViewModel(val metaData: MetaData, val login: Login, val beesAPI: BeesAPI, val serviceManager: ServiceManager) : BaseViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var targetId: String
    val isOpenPreventLoot = MutableLiveData<Boolean>()

    init {
        isOpenPreventLoot.postValue(false)
    }


    // 防封检查
    private val preventLootLevels: List<PreventLoot> = metaData.preventLoot

    /**
     * Levels are checked in list order. The first level that accepts the sender decides, by
     * whether the receiver can get messages. If no level accepts the sender, sending is allowed.
     */
    private fun isAllowSendMessage(sender: User, receiver: User): Boolean {
        preventLootLevels.forEach {
            if (it.isAllowSendMessage(sender)) {
                return it.isTargetCanReceiveMessage(receiver)
            }
        }
        return true
    }

    fun checkIsOpenPreventLoot() {
        fetchAndUseSuspend({
            var loginUser = login.getUser()
            if (loginUser == null) {
                isOpenPreventLoot.postValue(false)
                return@fetchAndUseSuspend
            }

            val targetUser = beesAPI.getProfile(targetId, login.getUserId()).getRightOrNull()
            // Each of these cases turns the state off: the sender is not NOTBANBAN, the profile
            // fetch failed, the target is banban, or the rules allow sending.
            if (loginUser.info.banban != BanBanGrade.NOTBANBAN ||
                    targetUser == null ||
                    targetUser.isBanBan() ||
                    isAllowSendMessage(loginUser, targetUser)
            ) {
                isOpenPreventLoot.postValue(false)
                return@fetchAndUseSuspend
            }

            val chatList = serviceManager.conversationService.getConversations()
            val recent = chatList.filter { it.contactsInfo.userId == targetId }
            // If there is no earlier conversation with the target, the state turns on.
            if (recent.isEmpty()) {
                isOpenPreventLoot.postValue(true)//开启关注防封
            } else {
                // 开启过
                fetchAndUseSuspend({
                    serviceManager.messageService.getLastTextImageVoiceMessage(targetId)
                }) { val message = this
                    // The state stays on only while the last text, image or voice message equals
                    // this fixed text. A null message gives false.
                    isOpenPreventLoot.postValue(message?.content == "我关注了你哦!")
                }
            }
        })
    }

}
