/*
 * Declares the contacts side of the messaging layer on top of IBaseService: looking up user
 * profiles, watching and changing friend and blacklist relations, following, guarding, and paging
 * liked and fan lists. Profile lookups come in three tiers (service only, cache only, and cache
 * then service), each with list and single-id forms. Most calls suspend. guarding, addBlack and
 * removeBlack report success as a Boolean, while follow and unFollow return an Either with a
 * Failure on the left. getLikes, getFans, isFriend and isUserInBlank do not suspend.
 */
package com.dalvabex.pt1.features.messages.common.iface

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.ContactsInfo
import com.dalvabex.pt1.features.messages.common.model.DDFriend

interface IContactsService : IBaseService {

    /**
     * Returns a plain list, whereas the cache-based lookups return maps keyed by user id.
     */
    suspend fun queryUserInfoFromService(userIds: List<String>): List<ContactsInfo>

    suspend fun queryUserInfoFromCache(userIds: List<String>): Map<String, ContactsInfo>

    /**
     * Not suspending; null when the user is neither cached nor known to the local IM store.
     */
    fun queryUserInfoFromCache(userId: String): ContactsInfo?

    suspend fun queryUserInfoFromCacheAndService(userIds: List<String>): Map<String, ContactsInfo>

    suspend fun queryUserInfoFromCacheAndService(userId: String): ContactsInfo?

    /**
     * 监听好友关系发生改变，添加联系人或者删除联系人
     */
    fun addFriendsChangedObserve(observe: () -> Unit)

    /**
     * 移除好友关系改变监听
     */
    fun removeFriendsChangedObserve(observe: () -> Unit)

    // 监听黑名单变化
    fun addBlanksChangedObserve(observe: () -> Unit)

    // 移除黑名单变化监听
    fun removeBlanksChangedObserve(observe: () -> Unit)

    /**
     * 获取某个联系人是否已被拉到黑名单，
     */
    fun isUserInBlank(userId: String): Boolean

    /**
     * 将联系人在后台拉到黑名单
     */
    suspend fun addBlack(contactId: String): Boolean

    /**
     * 将联系人从后台拉出黑名单
     */
    suspend fun removeBlack(contactId: String): Boolean

    /**
     * 和某个联系人开启守护,
     * 成功返回true
     */
    suspend fun guarding(targetId: String, targetName: String, guardId: Int): Boolean

    /**
     * 取消关注当前 contactId 用户
     */
    suspend fun unFollow(contactId: String): Either<Failure, Unit>

    /**
     * 关注当前 contactId 用户
     */
    suspend fun follow(contactId: String): Either<Failure, Unit>

    /**
     * 是否已经关注当前用户
     */
    suspend fun isFollowTheUser(userId: String): Boolean

    /**
     * Page size and page index are given by numPerPage and pageNumber. A failure comes back as the
     * left side of the Either.
     */
    fun getLikes(numPerPage: Int, pageNumber: Int): Either<Failure, List<Contacts>>

    fun getFans(numPerPage: Int, pageNumber: Int): Either<Failure, List<Contacts>>

    /**
     * 判断userId是否是当前用户的好友
     */
    fun isFriend(userId: String): Boolean

    /**
     * 判断userId是否在黑名单中
     */
    suspend fun isFriendBlock(userId: String): Boolean

    suspend fun getFriends(): List<DDFriend>

}
