/*
 * Gives the IM feature services a shared base: getters that fetch NetEase NIM SDK services on
 * demand, the signed-in account state, and helpers for sending messages. The account property is
 * abstract, so each implementor stores it. register and unRegister swap it between a real Account
 * and Account.EMPTY, and the derived user id, token and isAccountEffective flag all read it at
 * call time. The send helpers attach an anti-spam option to a message before handing it to
 * MsgService.
 */
package com.dalvabex.pt1.features.messages.common.iface

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.dalvabex.pt1.domain.Account

interface IBaseService {

    /**
     * Each of these getters calls NIMClient.getService on every read, and this interface caches
     * none of the results.
     */
    val friendService: FriendService
        get() = NIMClient.getService(FriendService::class.java)

    val userService: UserService
        get() = NIMClient.getService(UserService::class.java)

    val msgObserve: MsgServiceObserve
        get() = NIMClient.getService(MsgServiceObserve::class.java)

    val msgService: MsgService
        get() = NIMClient.getService(MsgService::class.java)

    val teamService: TeamService
        get() = NIMClient.getService(TeamService::class.java)

    val friendObserver: FriendServiceObserve
        get() = NIMClient.getService(FriendServiceObserve::class.java)

    val userObserve: UserServiceObserve
        get() = NIMClient.getService(UserServiceObserve::class.java)

    var account: Account

    /**
     * These values follow whatever account currently holds, so after unRegister they report
     * Account.EMPTY's values.
     */
    val accountUserId: String
        get() = account.userId

    /**
     * A null token is returned as an empty string, so callers see no difference between a missing
     * token and an empty one.
     */
    val accountToken: String
        get() = account.token ?: ""

    fun register(account: Account) {
        this.account = account
    }

    /**
     * Effective until unRegister assigns Account.EMPTY.
     */
    val isAccountEffective: Boolean
        get() = account != Account.EMPTY

    fun unRegister() {
        account = Account.EMPTY
    }

    fun sendMessage(message: IMMessage) {
        val nimAntiSpamOption = NIMAntiSpamOption()
        nimAntiSpamOption.enable = true
        message.nimAntiSpamOption = nimAntiSpamOption
        msgService.sendMessage(message, true)
    }

    /**
     * Uses the same anti-spam setup as sendMessage, but hands the message to saveMessageToLocal
     * instead of sendMessage.
     */
    fun sendMessageLocal(message: IMMessage) {
        val nimAntiSpamOption = NIMAntiSpamOption()
        nimAntiSpamOption.enable = true
        message.nimAntiSpamOption = nimAntiSpamOption
        msgService.saveMessageToLocal(message, true)
    }

    fun sendTextMessage(targetId: String, message: String, remoteExtension: Map<String, Any?>? = null) {
        val textMessage = MessageBuilder.createTextMessage(targetId, SessionTypeEnum.P2P, message)
        textMessage.remoteExtension = remoteExtension
        val nimAntiSpamOption = NIMAntiSpamOption()
        // Unlike sendMessage and sendMessageLocal, this helper turns anti-spam off. A null
        // remoteExtension is passed through unchanged.
        nimAntiSpamOption.enable = false
        textMessage.nimAntiSpamOption = nimAntiSpamOption
        msgService.sendMessage(textMessage, true)
    }

}
