/*
 * Decides call by call whether to forward to the wrapped ISystemMessageService or use the
 * interface's own defaults. Unregistration, observer management and cleanup are always forwarded,
 * and registration is forwarded only when the proxy's own account check passes. The two queries
 * check the wrapped service's flag instead. Sending and all service and account accessors resolve
 * to interface defaults and never touch the wrapped service.
 */
package com.dalvabex.pt1.features.messages.common.proxy

import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement
import com.dalvabex.pt1.features.messages.common.iface.IAgreementReceiver
import com.dalvabex.pt1.features.messages.common.iface.ISystemMessageService

/**
 * Wraps a system message service. Queries reach the wrapped service only while its account is effective.
 */
class SystemMessageServiceProxy(
    private val systemMessageService: ISystemMessageService,account: Account
) : ISystemMessageService {

    /**
     * Stored on the proxy itself, separate from any account the wrapped service holds.
     */
    override var account: Account = account
        get() = field

    override fun register(account:Account) {
        super.register(account)
        // Checked after the default registration runs, and against the proxy's flag rather than
        // the wrapped one.
        if(isAccountEffective) {
            systemMessageService.register(account)
        }
    }
    override fun unRegister() {
        super.unRegister()
        // Forwarded unconditionally, so the wrapped service is unregistered even if register
        // skipped it.
        systemMessageService.unRegister()
    }


    /**
     * The wrapped service never sees these send calls.
     */
    override fun sendMessage(message: IMMessage) = super.sendMessage(message)

    override fun sendMessageLocal(message: IMMessage) = super.sendMessageLocal(message)

    override fun sendTextMessage(targetId: String, message: String, map: Map<String, Any?>?)
    = super.sendTextMessage(targetId, message, map)

    /**
     * No account check here: observers attach straight to the wrapped service.
     */
    override fun addObserverSystemMessage(
        agreementReceiver: IAgreementReceiver,
        systemMessageAgreements: List<SystemMessageAgreement<*>>
    ) = systemMessageService.addObserverSystemMessage(agreementReceiver, systemMessageAgreements)

    override fun removeObserverSystemMessage(agreementReceiver: IAgreementReceiver)
    = systemMessageService.removeObserverSystemMessage(agreementReceiver)

    override fun cleanSystemMessage()
    = systemMessageService.cleanSystemMessage()

    override suspend fun getAgreementsSystemMessageUnReadCount(agreements: List<SystemMessageAgreement<*>>): Int {
        // Uses the wrapped service's flag, so a non-effective account yields 0 without querying.
        return if(systemMessageService.isAccountEffective) {
            systemMessageService.getAgreementsSystemMessageUnReadCount(agreements)
        } else 0

    }

    /**
     * Resolved by interface defaults on the proxy, not forwarded.
     */
    override val msgService: MsgService get() = super.msgService

    override val msgObserve: MsgServiceObserve get() = super.msgObserve

    override val friendService: FriendService get() = super.friendService

    override val friendObserver: FriendServiceObserve get() = super.friendObserver

    override val userService: UserService get() = super.userService

    override val userObserve: UserServiceObserve get() = super.userObserve

    override val teamService: TeamService get() = super.teamService

    override val isAccountEffective: Boolean get() = super.isAccountEffective

    override val accountToken: String get() = super.accountToken

    override val accountUserId: String get() = super.accountUserId

    override suspend fun getAgreementsSystemMessages(agreements: List<SystemMessageAgreement<*>>): List<SystemMessage> {
        // Same gate as the unread count, returning an empty list when the check fails.
        return if(systemMessageService.isAccountEffective) {
            systemMessageService.getAgreementsSystemMessages(agreements)
        } else emptyList()
    }
}
