/*
 * Guards an IContactsService behind that service's own isAccountEffective flag. Contact, follow,
 * block-list and user-info calls reach the wrapped service only while the flag holds. Otherwise
 * they return false, null, an empty collection or an Either.Left failure without touching it.
 * register runs the inherited interface logic on the proxy first, then forwards the account only
 * if the proxy itself is effective; unRegister works in the reverse order. Because each call
 * re-reads the flag, one proxy instance can answer neutrally before login and pass calls through
 * afterwards.
 */
package com.dalvabex.pt1.features.messages.common.proxy

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.features.messages.common.iface.IContactsService
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.ContactsInfo
import com.dalvabex.pt1.features.messages.common.model.DDFriend

/**
 * Forwards calls to the wrapped service only while its account is effective,
 * returning neutral results otherwise.
 */
class ContactsServiceProxy(private val iContactsService: IContactsService, override var account: Account) : IContactsService {

    /**
     * Each guard reads the wrapped service's flag, not the proxy's own account, so the outcome
     * depends on the state that register left in the wrapped service.
     */
    override suspend fun addBlack(contactId: String): Boolean {
        if (!iContactsService.isAccountEffective) return false
        return iContactsService.addBlack(contactId)
    }

    /**
     * An observer passed while the account is not effective is dropped, not queued, and nothing
     * here attaches it later once the account becomes effective.
     */
    override fun addBlanksChangedObserve(observe: () -> Unit) {
        if (!iContactsService.isAccountEffective) return
        iContactsService.addBlanksChangedObserve(observe)
    }

    override fun addFriendsChangedObserve(observe: () -> Unit) {
        if (!iContactsService.isAccountEffective) return
        iContactsService.addFriendsChangedObserve(observe)
    }

    /**
     * A gated follow or unFollow reports Failure.InvalidUser, while the paged lists report
     * Failure.NotLoggedIn, so the failure type depends on which method was called.
     */
    override suspend fun follow(contactId: String): Either<Failure, Unit> {
        if (!iContactsService.isAccountEffective) return Either.Left(Failure.InvalidUser)
        return iContactsService.follow(contactId)
    }

    /**
     * With no effective account, a call such as getFans(20, 1) returns Left(NotLoggedIn) and the
     * page arguments are never used.
     */
    override fun getFans(numPerPage: Int, pageNumber: Int): Either<Failure, List<Contacts>> {
        return if (iContactsService.isAccountEffective) iContactsService.getFans(numPerPage, pageNumber)
        else Either.Left(Failure.NotLoggedIn)
    }

    override suspend fun getFriends(): List<DDFriend> {
        if (!iContactsService.isAccountEffective) return listOf()
        return iContactsService.getFriends()
    }

    override fun getLikes(numPerPage: Int, pageNumber: Int): Either<Failure, List<Contacts>> {
        return if (iContactsService.isAccountEffective) iContactsService.getLikes(numPerPage, pageNumber)
        else Either.Left(Failure.NotLoggedIn)
    }

    override suspend fun guarding(targetId: String, targetName: String, guardId: Int): Boolean {
        if (!iContactsService.isAccountEffective) return false
        return iContactsService.guarding(targetId, targetName, guardId)
    }

    override suspend fun isFollowTheUser(userId: String): Boolean {
        if (!iContactsService.isAccountEffective) return false
        return iContactsService.isFollowTheUser(userId)
    }

    override fun isFriend(userId: String): Boolean {
        return if (iContactsService.isAccountEffective) iContactsService.isFriend(userId)
        else false
    }

    override suspend fun isFriendBlock(userId: String): Boolean {
        if (!iContactsService.isAccountEffective) return false
        return iContactsService.isFriendBlock(userId)
    }

    override fun isUserInBlank(userId: String): Boolean {
        return if (iContactsService.isAccountEffective) iContactsService.isUserInBlank(userId)
        else false
    }

    override fun queryUserInfoFromCache(userId: String): ContactsInfo? {
        return if (iContactsService.isAccountEffective) iContactsService.queryUserInfoFromCache(userId)
        else null
    }

    /**
     * A gated batch lookup returns an empty map, so a request for three ids yields no keys at all
     * rather than three entries mapped to null.
     */
    override suspend fun queryUserInfoFromCache(userIds: List<String>): Map<String, ContactsInfo> {
        if (!iContactsService.isAccountEffective) return mapOf()
        return iContactsService.queryUserInfoFromCache(userIds)
    }

    override suspend fun queryUserInfoFromCacheAndService(userId: String): ContactsInfo? {
        if (!iContactsService.isAccountEffective) return null
        return iContactsService.queryUserInfoFromCacheAndService(userId)
    }

    override suspend fun queryUserInfoFromCacheAndService(userIds: List<String>): Map<String, ContactsInfo> {
        if (!iContactsService.isAccountEffective) return mapOf()
        return iContactsService.queryUserInfoFromCacheAndService(userIds)
    }

    override suspend fun queryUserInfoFromService(userIds: List<String>): List<ContactsInfo> {
        if (!iContactsService.isAccountEffective) return listOf()
        return iContactsService.queryUserInfoFromService(userIds)
    }

    /**
     * The interface's default registration runs on the proxy first. The forward then depends on
     * the proxy's own isAccountEffective, not on the wrapped service's flag that the other methods
     * check.
     */
    override fun register(account: Account) {
        super.register(account)
        if (isAccountEffective)
            iContactsService.register(account)
    }

    override suspend fun removeBlack(contactId: String): Boolean {
        if (!iContactsService.isAccountEffective) return false
        return iContactsService.removeBlack(contactId)
    }

    /**
     * Removal is gated as well, so an observer added while effective stays attached to the wrapped
     * service if the account stops being effective before removal.
     */
    override fun removeBlanksChangedObserve(observe: () -> Unit) {
        if (!iContactsService.isAccountEffective) return
        iContactsService.removeBlanksChangedObserve(observe)
    }

    override fun removeFriendsChangedObserve(observe: () -> Unit) {
        if (!iContactsService.isAccountEffective) return
        iContactsService.removeFriendsChangedObserve(observe)
    }

    /**
     * The send methods call the interface's default implementations on the proxy and never consult
     * isAccountEffective or the wrapped service.
     */
    override fun sendMessage(message: IMMessage) {
        super.sendMessage(message)
    }

    override fun sendMessageLocal(message: IMMessage) {
        super.sendMessageLocal(message)
    }

    override fun sendTextMessage(targetId: String, message: String, map: Map<String, Any?>?) {
        super.sendTextMessage(targetId, message, map)
    }

    override suspend fun unFollow(contactId: String): Either<Failure, Unit> {
        if (!iContactsService.isAccountEffective) return Either.Left(Failure.InvalidUser)
        return iContactsService.unFollow(contactId)

    }

    /**
     * The wrapped service is torn down before the proxy's inherited state, the reverse of the
     * order used in register.
     */
    override fun unRegister() {
        iContactsService.unRegister()
        super.unRegister()
    }
}
