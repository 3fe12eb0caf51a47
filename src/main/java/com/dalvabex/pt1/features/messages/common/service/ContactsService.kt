/*
 * Keeps the signed-in account's contact state: a profile cache keyed by user id, the mutual-friend
 * list, the blacklist and per-user follow flags. The state is built from the IM SDK's local friend
 * data and the app's follow API. register clears all of it, subscribes to user-info, friend and
 * blacklist notifications and to follow/unfollow system messages, then loads the blacklist and
 * friends on an IO coroutine; unRegister clears and unsubscribes. Follow and unfollow go to the
 * server first, then adjust the IM friend entry's timestamp extension and myFriends, then call the
 * friend-change listeners. Profile lookups go from the in-memory map, to the SDK's local store, to
 * SDK fetches in batches of 150.
 */
package com.dalvabex.pt1.features.messages.common.service

import android.util.ArrayMap
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.functional.getRightOrNull
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.features.messages.agreement.Follow
import com.dalvabex.pt1.features.messages.agreement.FollowAgreement
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement
import com.dalvabex.pt1.features.messages.agreement.UnFollow
import com.dalvabex.pt1.features.messages.agreement.UnFollowAgreement
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.iface.IAgreementReceiver
import com.dalvabex.pt1.features.messages.common.iface.IContactsService
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.common.model.ContactsInfo
import com.dalvabex.pt1.features.messages.common.model.DDFriend
import com.dalvabex.pt1.features.messages.common.model.RelationshipStatus
import com.dalvabex.pt1.support.nim.NIM
import com.dalvabex.pt1.support.nim.getResult
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.logInfo
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum
import com.netease.nimlib.sdk.friend.constant.VerifyType
import com.netease.nimlib.sdk.friend.model.AddFriendData
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify
import com.netease.nimlib.sdk.friend.model.Friend
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Key in an IM friend's extension map; compatibleOldVersion reads the same key as a string
 * literal.
 */
const val MY_FOLLOW = "my_follow"

/**
 * Key in an IM friend's extension map; compatibleOldVersion reads the same key as a string
 * literal.
 */
const val FOLLOW_ME = "follow_me"

/**
 * Key of a timestamp in the friend extension map; addImExtension, deleteImExtension and
 * getFriendTime use the same string literally.
 */
const val TO_TIME = "to_time"

/**
 * Key of the other timestamp in the friend extension map; it is spelled "from_time" wherever it is
 * used.
 */
const val FORM_TIME = "from_time"

/**
 * Also an IAgreementReceiver: after register adds it to the system message service, onReceiver
 * gets the parsed Follow and UnFollow agreements.
 */
class ContactsService(override var account: Account,
                      private val beesAPI: BeesAPI,
                      private val umbrellaAPI: UmbrellaAPI,
                      private val conversationResponseHistory: ConversationResponseHistory,
                      val serviceManager: ServiceManager
):IContactsService,IAgreementReceiver {
    /**
     * Profile cache by user id. queryUserInfoFromCache(list) and
     * queryUserInfoFromCacheAndService(single) fill it. userInfoUpdateObserver only refreshes ids
     * already present. register and unRegister empty it.
     */
    private val contactsInfos =  ConcurrentHashMap<String,ContactsInfo>()
    /**
     * Friends shown as mutual. initFriends keeps at most one entry per user id by removing older
     * entries before adding. Vector makes each single call synchronized, but a find followed by a
     * remove is not atomic without myFriendsMutex.
     */
    internal val myFriends = Vector<DDFriend>()

    /**
     * Held by initFriends, getFriends, isFriendBlock, register's blacklist load and blankObserve.
     * onReceiver and updateFollowState change myFriends without taking it.
     */
    internal val myFriendsMutex = Mutex()
    /**
     * Blacklisted user ids. Writes in register and blankObserve happen under myFriendsMutex, while
     * isUserInBlank reads the set without it.
     */
    private val blankList= mutableSetOf<String>()

    /**
     * Follow flag per target id. It is set only after a successful server answer, so a failed
     * lookup is retried on the next call.
     */
    private val followCaches = mutableMapOf<String, Boolean>()

    //监听列表
    private val myFriendsChangedList= mutableListOf<()->Unit>()
    /**
     * blanksChangedList is run on the main thread by blankObserve; myFriendsChangedList runs on
     * whatever thread triggers the change.
     */
    private val blanksChangedList= mutableListOf<()->Unit>()



    /**
     * Rebuilds the cached ContactsInfo from the pushed profile, but only for ids already in
     * contactsInfos. Users never looked up are not cached by this observer.
     */
    private val userInfoUpdateObserver = Observer<List<NimUserInfo>>{
        it.forEach {userInfo->
            if(contactsInfos[userInfo.account]!=null){
                val avatar = Avatar(userInfo.avatar)
                val gender = when(userInfo.genderEnum){
                    GenderEnum.FEMALE -> Gender.FEMALE
                    GenderEnum.MALE -> Gender.MALE
                    else -> Gender.UNKNOWN
                }
                contactsInfos[userInfo.account] = ContactsInfo(
                    userInfo.name,
                    userInfo.account,
                    userInfo.signature,
                    age = getAge(userInfo),
                    _avatar = avatar,
                    gender = gender
                )

            }
        }
    }

    /**
     * On a Default coroutine and under myFriendsMutex, it applies the added and removed ids to
     * blankList. Each affected friend entry is then replaced by a copy with the same info and
     * date, the blocked flag set to true or false, and status MUTUAL. Replaced entries move to the
     * end of the Vector. Ids that are not friends only change blankList.
     */
    private val blankObserve = Observer<BlackListChangedNotify> {
        CoroutineScope(Dispatchers.Default).launch {
            myFriendsMutex.withLock {
                blankList.addAll(it.addedAccounts)
                blankList.removeAll(it.removedAccounts)
                for (userId in it.addedAccounts) {
                    val targetFriend =
                        myFriends.find { friend -> friend.contacts.contactsInfo.userId == userId } ?: continue
                    myFriends.remove(targetFriend)
                    myFriends.add(
                        DDFriend(
                            Contacts(
                                targetFriend.contacts.contactsInfo,
                                true,
                                RelationshipStatus.MUTUAL
                            ),
                            targetFriend.date
                        )
                    )
                }
                for (userId in it.removedAccounts) {
                    val targetFriend =
                        myFriends.find { friend -> friend.contacts.contactsInfo.userId == userId } ?: continue
                    myFriends.remove(targetFriend)
                    myFriends.add(
                        DDFriend(
                            Contacts(
                                targetFriend.contacts.contactsInfo,
                                false,
                                RelationshipStatus.MUTUAL
                            ),
                            targetFriend.date
                        )
                    )
                }

                // Listeners are notified on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    // This runs in a separate coroutine, so the callbacks may run after the lock
                    // has been released.
                    for (callback in blanksChangedList) {
                        callback()
                    }
                }
            }
        }
    }
    // Added and updated friends as well as deleted ones (a new friend shows without a new login).
    private val friendChangedObserver = FriendObserver<Unit>(this)
    private val friendObserve= Observer<FriendChangedNotify> {
        //对方删除了我的好友关系
        it.deletedFriends.forEach { friend ->
            myFriends.removeAll { ddFriend -> ddFriend.contacts.contactsInfo.userId == friend }
            myFriendsChangedList.forEach {listener->
                listener.invoke()
            }
        }
    }

    /**
     * Keeps a friend only when both follow flags in its extension are true. A missing extension or
     * a missing key counts as true. Example: {follow_me=true, my_follow=false} is dropped, while a
     * friend with no extension is kept. Present values must be Boolean for the cast to succeed.
     */
    internal fun compatibleOldVersion(friends:List<Friend>):List<Friend>{

        logInfo(ContactsService::class.java.simpleName,"compatibleOldVersionFriendAccounts.friends.size=${friends.size}")

        // 应该显示的friends
        val list = mutableListOf<Friend>()
        friends.forEach {friend ->
            val extension = friend.extension
            val isFollowed = (extension?.get("follow_me") ?: true) as Boolean
            val isFollower = (extension?.get("my_follow") ?: true) as Boolean
            logInfo(ContactsService::class.java.simpleName,"compatibleOldVersionFriendAccounts.followMe=$isFollowed")
            logInfo(ContactsService::class.java.simpleName,"compatibleOldVersionFriendAccounts.myFollow=$isFollower")
            if (isFollowed && isFollower){
                list.add(friend)
            }
        }
        logInfo(list::class.java.simpleName,"compatibleOldVersionFriendAccounts.size=${list.size}")
        return list
    }


    /**
     * Passes the id to the SDK and returns without waiting on or checking the result; myFriends is
     * not touched here.
     */
    internal fun deleteImFriend(useId:String){
        friendService.deleteFriend(useId)
    }




    /**
     * Returns only the difference in calendar years, so someone whose birthday comes later this
     * year is counted one year older. A blank birthday gives 0. A birthday that is not in
     * yyyy-MM-dd form makes parse throw, and nothing here catches it.
     */
    private fun getAge(userInfo: NimUserInfo):Int{
        if (userInfo.birthday.isNullOrBlank()) return 0
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val birthday = sdf.parse(userInfo.birthday)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val birthdayCal = Calendar.getInstance().apply {

            time = birthday
        }
        return year - birthdayCal.get(Calendar.YEAR)
    }

    /**
     * Maps server users into Contacts. Name, age, avatar and gender come from the server profile.
     * The signature comes from the local cache, or a fixed placeholder text when none is found.
     * The blocked flag comes from blankList. The status becomes MUTUAL for anyone in myFriends,
     * otherwise the given status.
     */
    private fun userToContacts(users: List<User>, status: RelationshipStatus): List<Contacts> {
        return users.map { user ->
            val isFriend = isFriend(user.id)
            val info = queryUserInfoFromCache(user.id)
            val contactsInfo = ContactsInfo(
                user.profile.nickName,
                user.id,
                info?.signature ?: "他/她什么也不想说",
                user.profile.age,
                user.profile.avatar,
                user.profile.gender
            )
            Contacts(contactsInfo, isUserInBlank(user.id), if (isFriend) RelationshipStatus.MUTUAL else status)
        }
    }

    /**
     * Success means the SDK call returned Right. The event is reported either way. blankList
     * changes only when blankObserve receives the SDK's notification.
     */
    override suspend fun addBlack(contactId: String): Boolean {

        val result = NIM.nimCall("addBlack", friendService.addToBlackList(contactId))
        TalkingDataHelper.reportBlank(true)
        return result.getRightOrNull() != null
    }

    /**
     * Duplicates are allowed. Removing needs the same lambda instance that was added.
     */
    override fun addBlanksChangedObserve(observe: () -> Unit) {
        blanksChangedList.add(observe)
    }

    /**
     * Same contract as the blacklist listeners; the callbacks run on the thread that changed the
     * list.
     */
    override fun addFriendsChangedObserve(observe: () -> Unit) {
        myFriendsChangedList.add(observe)

    }



    /**
     * Stamps both extension timestamps with the current time. The two separate clock reads can
     * differ by a millisecond, and getFriendTime takes the larger one.
     */
    internal suspend fun addImExtension(targetId: String):Either<Failure,Unit>{
        val fieldMap = mapOf(FriendFieldEnum.EXTENSION to mapOf("from_time" to System.currentTimeMillis(), "to_time" to System.currentTimeMillis()))

        val updateFriendFields = friendService.updateFriendFields(targetId,fieldMap)
        return NIM.nimCall("updateUserRelationship",updateFriendFields)



    }

    /**
     * Zeroing both timestamps makes getFriendTime return 0 for this friend afterwards.
     */
    internal suspend fun deleteImExtension(targetId: String):Either<Failure,Unit>{
        val fieldMap = mapOf(FriendFieldEnum.EXTENSION to mapOf("from_time" to 0L, "to_time" to 0L))
        val updateFriendFields = friendService.updateFriendFields(targetId,fieldMap)
        return NIM.nimCall("updateUserRelationship",updateFriendFields)


    }

    /**
     * Follows through updateFollowState with isFollow true.
     */
    @Synchronized
    override suspend fun follow(contactId: String):Either<Failure,Unit> {

        return updateFollowState(contactId,account,true)
    }

    /**
     * Server failures pass through unchanged as Left. Fans who are already friends get MUTUAL
     * instead of FROM.
     */
    override fun getFans(numPerPage: Int, pageNumber: Int):Either<Failure,List<Contacts>> {

        return  beesAPI.getMyFans(account,numPerPage,pageNumber).flatMap {
            Either.Right(userToContacts(it, RelationshipStatus.FROM))

        }
    }


    /**
     * 获取我的好友列表
     */
    @Synchronized
    override suspend fun getFriends(): List<DDFriend> {

        // Returns a copy taken under the mutex, so callers can iterate it while the Vector keeps
        // changing.
        myFriendsMutex.withLock {


            logInfo(this::class.java.simpleName,"getFriends.size=${myFriends.size}")

            return myFriends.toMutableList()
        }

    }

    /**
     * Same as getFans, but non-friends are tagged TO.
     */
    override fun getLikes(numPerPage: Int, pageNumber: Int):Either<Failure,List<Contacts>> {

        return  beesAPI.getMyLikes(account,numPerPage,pageNumber).flatMap {
            Either.Right(userToContacts(it, RelationshipStatus.TO))

        }
    }



    /**
     * Sends the donation first. Only on success does it mark the conversation as responded and
     * send a fixed text message. The guard event is reported whether or not the donation
     * succeeded.
     */
    override suspend fun guarding(targetId: String, targetName: String, guardId: Int): Boolean {
        // 打赏
        val donate = Donate(guardId,targetId,targetName,account.userId,account.user.profile.nickName)
        val sendDonate = umbrellaAPI.sendDonate(account,donate)
        val isSuccess = sendDonate.foldLeftOrRightSuspend({   false}) {
            conversationResponseHistory.setConversationToResponse(account.userId, targetId)
            serviceManager.messageService.sendTextMessage(targetId, "我守护了你哦!")
            true
        } as Boolean
        TalkingDataHelper.reportGuard(donate)
        return isSuccess
    }



    /**
     * Builds friend entries from the SDK's local friends that pass compatibleOldVersion. Each
     * entry gets its profile, its blocked flag and its friend time. register loads blankList
     * before calling this so the flags are right. Old entries with the same ids are replaced.
     * Entries for ids no longer returned by the SDK stay in myFriends. The result is true when at
     * least one entry was added.
     */
    private suspend fun initFriends():Boolean{

        myFriendsMutex.withLock {


            //查询本地缓存中的联系人集合
            val  friends = friendService.friends?:mutableListOf()

            // 兼容老版本的,老版本是单向的
            val compatiblelist= compatibleOldVersion(friends)

                // This takes the whole profile path (local store, then server batches) while
                // holding the mutex.
                val contactsInfoResult =  queryUserInfoFromCacheAndService(compatiblelist.map {
                    it.account
                })

            val ddFriendList : MutableList<DDFriend> = mutableListOf()
            contactsInfoResult.forEach {
                val isUserInBlank = isUserInBlank(it.key)
                val contactsInfo = it.value
                ddFriendList.add(
                    DDFriend(Contacts(contactsInfo,isUserInBlank,RelationshipStatus.MUTUAL), getFriendTime(it.key))
                )
            }
            TalkingDataHelper.reportFriendRange(ddFriendList.size,account)
            ddFriendList.forEach { new ->
                myFriends.removeAll {original ->
                    original.contacts.contactsInfo.userId == new.contacts.contactsInfo.userId
                }
            }



            return myFriends.addAll(ddFriendList)
        }

    }

    /**
     * Uses the cached answer first. If the API fails, it returns false without caching, so the
     * next call asks the server again.
     */
    override suspend fun isFollowTheUser(userId: String): Boolean {
        //先检测缓存，如果有直接返回缓存的结果
        followCaches[userId]?.let {return it}

        val result = beesAPI.isFollowed(account, userId).fold({
            false
        }, {flag ->
            followCaches[userId] = flag
            flag
        }) as Boolean
        return result
    }



    /**
     * Scans without the mutex. Any exception during the scan, such as the Vector changing during
     * iteration, yields false.
     */
    override fun isFriend(userId: String): Boolean {
        return  try {
            myFriends.any{contacts->
                contacts.contacts.contactsInfo.userId ==userId
            }
        }catch (e:Exception){
            false
        }
    }

    /**
     * Same check as isFriend, but it waits for myFriendsMutex, so it cannot see a half-finished
     * initFriends or blacklist update.
     */
    override suspend fun isFriendBlock(userId: String): Boolean {
        myFriendsMutex.withLock {


            return myFriends.any{contacts->
                contacts.contacts.contactsInfo.userId ==userId
            }
        }
    }
    /**
     * Reads blankList without the mutex; before register's coroutine seeds it, this returns false
     * for everyone.
     */
    override fun isUserInBlank(userId: String): Boolean {
        return blankList.contains(userId)
    }

    /**
     * Ids whose Follow agreement arrived while they were not yet an IM friend. updateFollowState
     * removes an id after it adds that friend and stamps the extension.
     */
    internal val delayAddUsers= mutableSetOf<String>()//延迟添加联系人
    internal val delayRemovedUsers= mutableSetOf<String>()//延迟删除联系人

    @Suppress("MoveVariableDeclarationIntoWhen", "USELESS_CAST")
    override suspend fun onReceiver(parseAgreement: Any?) {

        // Follow: if the sender is already an IM friend, only the extension is stamped, and the
        // result is ignored; otherwise the id waits in delayAddUsers. UnFollow: the extension is
        // zeroed, and only if that succeeds is the user dropped from myFriends and the listeners
        // called. Any other payload is ignored.
        when(parseAgreement){
            is Follow ->{
                //判断是否是我的好友
                val isMyFriend = friendService.isMyFriend(parseAgreement.userId)

                if(isMyFriend){
                    addImExtension(parseAgreement.userId)
                }else{
                    delayAddUsers.add(parseAgreement.userId)
                }


            }
            is UnFollow ->{
                val addImExtension = deleteImExtension(parseAgreement.userId)
                addImExtension.ifRight {
                    myFriends.removeAll {
                        it.contacts.contactsInfo.userId == parseAgreement.userId
                    }
                    myFriendsChangedList.forEach {listener->
                        listener.invoke()
                    }
                }
            }
            else -> {
            }
        }


    }

    /**
     * Returns the later of the two extension timestamps. Each value goes through
     * toString().toLong(), so Int, Long or numeric-string values all work. Example: from_time 1000
     * and to_time 2500 give 2500. A null extension, an unknown friend or a non-numeric value gives
     * 0.
     */
    internal fun getFriendTime(userId:String):Long{
        try {
            val friendByAccount = friendService.getFriendByAccount(userId)
            val extension = friendByAccount.extension

            if (extension != null) {
                val whiteTime = (extension["from_time"]?:0L).toString().toLong()
                val whiteTime2 = (extension["to_time"]?:0L).toString().toLong()

                if(whiteTime<whiteTime2){
                    return whiteTime2
                }else{
                    return whiteTime
                }
            }

        }catch (e:Exception){

        }
        return  0

    }

    /**
     * Blank ids give null. It checks the in-memory map, then the SDK's local store. A local hit is
     * returned but, unlike in the list variant, not written into contactsInfos.
     */
    @Synchronized
    override fun queryUserInfoFromCache(userId: String): ContactsInfo? {
        if(userId.isBlank()) return null
        val orDefault = contactsInfos[userId]

        if(orDefault!=null){
            return orDefault
        }

        val localUser = userService.getUserInfo(userId)
        if(localUser!=null){

            val userName = localUser.name
            val userDesc = localUser.signature
            val avatar = Avatar.fromUrl(localUser.avatar)
            val gender = when(localUser.genderEnum){
                GenderEnum.FEMALE -> Gender.FEMALE
                GenderEnum.MALE -> Gender.MALE
                else -> Gender.UNKNOWN
            }
            val contactsInfo = ContactsInfo(userName, userId, userDesc, getAge(localUser), avatar, gender)
            return contactsInfo
        }
        return null
    }

    @Synchronized
    override suspend fun queryUserInfoFromCacheAndService(userId: String): ContactsInfo {

        // A blank id gets the unknown placeholder without any lookup.
        if(userId.isBlank()) return ContactsInfo.getUnKnowInfo()

        val orDefault = contactsInfos[userId]
        if(orDefault!=null){
            return orDefault
        }

        val userLocal = queryUserInfoFromCache(userId)
        if(userLocal!=null){
            contactsInfos[userId] = userLocal
            return userLocal
        }

        // It is reached only when neither the memory map nor the local store has the user; it
        // makes one single-id server fetch.
        var cInfo = queryUserInfoFromService(arrayListOf(userId)).firstOrNull()

        if(cInfo!=null){
            contactsInfos[userId] = cInfo
        }
        cInfo = cInfo ?: ContactsInfo.getUnKnowInfo()

        // The placeholder is cached too, so a failed fetch is not retried until the cache is
        // cleared. userInfoUpdateObserver can replace it, because the key is now present.
        contactsInfos[userId] = cInfo

        return cInfo
    }

    /**
     * An empty input returns at once without an SDK call. The SDK fetch result is converted
     * through getResult; a failure becomes an empty list. Results are not stored in contactsInfos
     * here.
     */
    @Synchronized
    override suspend fun queryUserInfoFromService(userIds: List<String>): List<ContactsInfo> {

        if(userIds.isEmpty()){
            return listOf()
        }
        val fetchUserInfo = NIMClient.getService(UserService::class.java).fetchUserInfo(userIds)
        val imResult = fetchUserInfo.getResult("查询联系人信息") { nimUserInfos ->
            val infoList = mutableListOf<ContactsInfo>()
            nimUserInfos.forEach { userInfo ->
                val userName = userInfo.name
                val userId = userInfo.account
                val userDesc = userInfo.signature
                val avatar = Avatar.fromUrl(userInfo.avatar)
                val gender = when(userInfo.genderEnum){
                    GenderEnum.FEMALE -> Gender.FEMALE
                    GenderEnum.MALE -> Gender.MALE
                    else -> Gender.UNKNOWN
                }
                val age = getAge(userInfo)
                val contactsInfo = ContactsInfo(userName, userId, userDesc, age, avatar, gender)
                infoList.add(contactsInfo)
            }
            infoList
        }
        return imResult.foldLeftOrRightSuspend({_-> arrayListOf<ContactsInfo>() } ){ infos ->
            infos
        } as ArrayList<ContactsInfo>
    }

    /**
     * The order matters: observers and agreement receivers are attached before the caches are
     * cleared. Loading runs on an IO coroutine, so register returns before friends exist, and
     * getFriends can return an empty list until initFriends finishes. The blacklist is read first
     * so initFriends can flag blocked friends.
     */
    override fun register(account: Account) {
        super.register(account)

        userObserve.observeUserInfoUpdate(userInfoUpdateObserver,true)
        friendObserver.observeFriendChangedNotify(friendChangedObserver, true)
        friendObserver.observeBlackListChangedNotify(blankObserve,true)
        serviceManager.systemMessageService.addObserverSystemMessage(this,arrayListOf<SystemMessageAgreement<*>>(FollowAgreement(),UnFollowAgreement()))
        contactsInfos.clear()
        followCaches.clear()
        blankList.clear()
        myFriends.clear()
        CoroutineScope(Dispatchers.IO).launch {
            val blackList = friendService.blackList
            if (blackList != null) {
                myFriendsMutex.withLock {
                    blankList.addAll(blackList)
                }
            }
            initFriends()
        }

    }

    /**
     * Mirror of addBlack: the result comes from the SDK call, and blankList waits for
     * blankObserve.
     */
    override suspend fun removeBlack(contactId: String): Boolean {

        val result = NIM.nimCall("removeBlack", friendService.removeFromBlackList(contactId))

        TalkingDataHelper.reportBlank(false)
        return result.getRightOrNull() != null

    }

    override fun removeBlanksChangedObserve(observe: () -> Unit) {
        blanksChangedList.remove(observe)
    }

    /**
     * Removes the first listener equal to the one given; lambdas compare by instance.
     */
    override fun removeFriendsChangedObserve(observe: () -> Unit) {
        myFriendsChangedList.remove(observe)
    }

    /**
     * Unfollows through updateFollowState with isFollow false.
     */
    @Synchronized
    override suspend fun unFollow(contactId: String):Either<Failure,Unit> {

        return updateFollowState(contactId,account,false)
    }

    /**
     * Clears the caches before detaching the observers. The listener lists and delayAddUsers are
     * left as they are.
     */
    override fun unRegister() {

        contactsInfos.clear()
        blankList.clear()
        myFriends.clear()
        followCaches.clear()
        userObserve.observeUserInfoUpdate(userInfoUpdateObserver,false)
        friendObserver.observeFriendChangedNotify(friendChangedObserver, false)
        friendObserver.observeBlackListChangedNotify(blankObserve,false)
        serviceManager.systemMessageService.removeObserverSystemMessage(this)

        super.unRegister()
    }


    /**
     * The server change comes first; if it fails, the result is Left and nothing local changes.
     * Unfollow: the cache becomes false, the extension is zeroed, and on success the user leaves
     * myFriends and the listeners run. Right is returned even if zeroing fails. Follow: it sends a
     * fixed message, caches true, then asks whether the target follows back. If so, it adds the IM
     * friend directly, stamps the extension and clears delayAddUsers. If not, it deletes any
     * existing IM friend.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun updateFollowState(toId:String,from:Account,isFollow:Boolean):Either<Failure,Unit>{
        TalkingDataHelper.reportFollowUser(isFollow)
        logInfo("updateFollowState", "targetId--------------${toId}\n\"toFollow--------------${isFollow}")
        val followUser = beesAPI.followUser(from, toId, isFollow).getRightOrNull()

        if (followUser == null) {
            return Either.Left(Failure.ServerError(message = "网络异常"))
        }
        if (!isFollow) {
            // 向IM平台发送 取消关注事件
            followCaches[toId] = false
            val addImExtension = deleteImExtension(toId)

            addImExtension.ifRight {

                myFriends.removeAll {
                    it.contacts.contactsInfo.userId==toId
                }

                myFriendsChangedList.forEach {friendAction->
                    //回调，告诉界面
                    friendAction.invoke()
                }
            }

            return Either.Right(Unit)

        } else {

            conversationResponseHistory.setConversationToResponse(from.userId, toId)
            serviceManager.messageService.sendTextMessage(toId, "我关注了你哦!")
            // A null result (lookup failed) takes neither branch below and ends in Right with no
            // IM change.
            val followed = beesAPI.isFollowed(from, toId, true).getRightOrNull()
            followCaches[toId] = isFollow
            if (followed == true) {
                val addFriend = friendService.addFriend(AddFriendData(toId, VerifyType.DIRECT_ADD, "followUser"))
                val nimCall = NIM.nimCall("followUser", addFriend)

                // Only a failed add turns into Left. Whether the extension stamp succeeds decides
                // only whether delayAddUsers is cleared.
                return nimCall.foldLeftOrRightSuspend({
                    _ ->
                    Either.Left(Failure.ServerError(message = "网络异常"))
                }) { _ ->
                    //我应该把好友信息放到Extension中
                    val addImExtension = addImExtension(toId)

                    addImExtension.ifRight {
                        if(delayAddUsers.contains(toId)){
                            delayAddUsers.remove(toId)
                        }
                    }
                    Either.Right(Unit)
                } as Either<Failure, Unit>

            } else if (followed == false) {
                val isMyFriend = friendService.isMyFriend(toId)
                if (isMyFriend) {
                    deleteImFriend(toId)
                }

            }
        }

        return Either.Right(Unit)
    }


    /**
     * Local hits are taken first and their ids removed from the remaining list; the rest are
     * fetched in batches of 150. Example: 320 remaining gives 3 batches, [0,150), [150,300) and
     * [300,320); 300 gives [0,150) and [150,300); 0 makes no server call. Ids found nowhere are
     * absent from the result rather than set to the placeholder.
     */
    @Synchronized
    override suspend fun queryUserInfoFromCacheAndService(userIds: List<String>): Map<String, ContactsInfo> {
        val modifyMembers = ArrayList(userIds)
        val nickNameMap = queryUserInfoFromCache(userIds).let {
            ArrayMap<String, ContactsInfo>().apply {
                it.forEach {
                    this[it.key]  = it.value
                    // Removes every copy of a found id, so duplicates in the input are not fetched
                    // again.
                    modifyMembers.removeAll { target ->
                        it.value.userId == target
                    }
                }
            }
        }
        // 每批最多查询150个用户
        val size = if(modifyMembers.size%150>0) {
            modifyMembers.size/150+1
        } else {
            modifyMembers.size/150 }

        logInfo("queryUserInfoFromCacheAndService", "count=======${size}")
        (0 until size).forEach {
            val start = it*150
            val end = if(it<size-1){
                (it+1)*150
            }else{
                modifyMembers.size
            }
            logInfo("queryUserInfoFromCacheAndService", "start=======${start}")
            logInfo("queryUserInfoFromCacheAndService", "end=======${end}")
            val querySubUserIds = modifyMembers.subList(start, end)
            val queryMap= queryUserInfoFromService(querySubUserIds)
            queryMap.forEach {
                nickNameMap[it.userId] = it
            }
        }

        return nickNameMap
    }


    /**
     * It skips the in-memory map and reads the SDK's local store directly. Every hit is written
     * into contactsInfos. Ids missing locally are simply absent from the result.
     */
    @Synchronized
    override suspend fun queryUserInfoFromCache(userIds: List<String>): Map<String, ContactsInfo> {
        val nickNameMap = ArrayMap<String, ContactsInfo>()

        if(userIds.isEmpty()) {return nickNameMap}


        val userList = NIMClient.getService(UserService::class.java).getUserInfoList(userIds)
        userList.forEach  {
            val userId = it.account
            val nickName =  it.name

            val userDesc = it.signature
            val avatar = Avatar.fromUrl(it.avatar)
            val gender = when(it.genderEnum){
                GenderEnum.FEMALE -> Gender.FEMALE
                GenderEnum.MALE -> Gender.MALE
                else -> Gender.UNKNOWN
            }
            val age = getAge(it)

            val contactsInfo = ContactsInfo( nickName, it.account, userDesc, age, avatar, gender )
            nickNameMap[userId]  = contactsInfo
            contactsInfos[userId] = contactsInfo
        }
        return nickNameMap
    }

    /**
     * Runs each friend-change listener on the caller's thread, in the order they were added.
     */
    fun onFriendsChanged() {
        for (callback in myFriendsChangedList) {
            callback()
        }
    }

    private fun friendsChangedBlock(): suspend CoroutineScope.() -> Unit {
        return {
            for (callback in myFriendsChangedList) {
                callback()
            }
        }
    }

    private class UserIdMatches(userId: String) :
        ((DDFriend) -> Boolean) {
        private val mUserId = userId
        override fun invoke(p1: DDFriend): Boolean {
            return p1.contacts.contactsInfo.userId == mUserId
        }
    }

    private class SameUserAs(otherFriend: DDFriend) :
        ((DDFriend) -> Boolean) {
        private val mOtherFriend = otherFriend
        override fun invoke(p1: DDFriend): Boolean {
            return p1.contacts.contactsInfo.userId == mOtherFriend.contacts.contactsInfo.userId
        }
    }
}
