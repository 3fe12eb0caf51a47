/*
 * Backs a one-to-one chat profile screen. Assigning targetId starts relationship checks and a
 * profile fetch, and their results are posted into LiveData for the UI to observe. The follow and
 * block toggles first read the current state from the contacts service, then call the opposite
 * action and update the observed value. A friends-changed observer is registered at construction
 * and removed again in onCleared. The remaining methods forward directly to the conversation and
 * message services.
 */
package com.dalvabex.pt1.features.messages.p2p

import androidx.lifecycle.MutableLiveData
import com.netease.nimlib.sdk.friend.model.Friend
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.db.AppDatabase
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.fetchAndUseSuspend
import com.dalvabex.pt1.util.fetchSyncSuspend

class ProfileViewModel(
    var serviceManager: ServiceManager,
    val appDatabase: AppDatabase,
    val beesAPI: BeesAPI,
    val login: Login
) : BaseViewModel() {
    lateinit var fromPage: DataCollection.Page
    /**
     * The setter does not compare old and new values, so any assignment reruns both relationship
     * queries and the profile load.
     */
    var targetId: String = String.emptyString()
        set(value) {
            field = value
            initUserRelationShip()
            loadUserProfile()
        }
    val profile = MutableLiveData<User?>()
    val isFollowTheUser = MutableLiveData<Boolean?>()
    val isInMyBlack = MutableLiveData<Boolean>()
    val friends = MutableLiveData<Friend>()

    init {
        serviceManager.contactsService.addFriendsChangedObserve(::initUserRelationShip)
    }

    private fun addBlack() {
        fetchAndUseSuspend({
            serviceManager.contactsService.addBlack(targetId)
        }, {
            isInMyBlack.postValue(true)
        })
    }

    private fun initUserRelationShip() {
        fetchAndUseSuspend({
            serviceManager.contactsService.isFollowTheUser(targetId)
        }, {
            // A null answer is posted as false, so this path never puts null into isFollowTheUser.
            isFollowTheUser.postValue(this ?: false)
        })
        fetchAndUseSuspend({
            serviceManager.contactsService.isUserInBlank(targetId)
        }, {
            isInMyBlack.postValue(this)
        })
    }

    private fun removeBlack() {
        fetchAndUseSuspend({
            serviceManager.contactsService.removeBlack(targetId)
        }, {
            isInMyBlack.postValue(false)
        })
    }

    suspend fun canCallTheUser(sessionId: String): Boolean {
        // This checks the sessionId passed in, not targetId, and suspends until the contacts
        // service answers.
        return fetchSyncSuspend {
            serviceManager.contactsService.isFriend(sessionId)
        }
    }

    /**
     * This toggles from the block state the service reports, not from isInMyBlack: true removes
     * the block, false adds it.
     */
    fun changeBlank() {
        fetchAndUseSuspend({
            serviceManager.contactsService.isUserInBlank(targetId)
        }, {
            if (this) {
                removeBlack()
            } else {
                addBlack()
            }
        })
    }

    fun followUser() {
        fetchAndUseSuspend({
            // A null answer counts as not followed, so the call made will be follow.
            serviceManager.contactsService.isFollowTheUser(targetId) ?: false
        }, { val isFollow = this
            fetchAndShowSuspend({
                if (isFollow) {
                    serviceManager.contactsService.unFollow(targetId)
                } else {
                    serviceManager.contactsService.follow(targetId)
                }
            }, {
                // After the change the state is queried again rather than inverted locally, so the
                // UI shows what the service reports.
                fetchAndUseSuspend({
                    serviceManager.contactsService.isFollowTheUser(targetId)
                }, {
                    isFollowTheUser.postValue(this ?: false)
                })
            })
        })
    }

    fun leaveChat() {
        serviceManager.conversationService.leaveChat()
    }

    fun loadUserProfile() {
        // Nothing is fetched until targetId has been set to a non-empty value.
        if (targetId.isEmpty()) return
        fetchAndShow({ beesAPI.getProfile(targetId, login.token) }, {
            profile.postValue(it)
        })
    }

    override fun onCleared() {
        super.onCleared()
        serviceManager.contactsService.removeFriendsChangedObserve(::initUserRelationShip)
    }

    /**
     * 发送提示消息
     */
    fun sendTipMessage(sessionId: String, tip: String) {
        val msg =
            MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P)
        msg.content = tip
        // Disabling the unread count keeps this tip from raising the session's unread badge.
        val config = CustomMessageConfig()
        config.enableUnreadCount = false
        msg.config = config
        // Marking the message as success means it is stored as already delivered.
        msg.status = MsgStatusEnum.success
        serviceManager.messageService.sendMessageLocal(msg)
    }

    fun setChatAccount(userId: String) {
        serviceManager.conversationService.setChatAccount(userId)
    }
}
