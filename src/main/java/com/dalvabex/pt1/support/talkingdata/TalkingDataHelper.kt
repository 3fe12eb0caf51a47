/*
 * Sends app analytics to the TalkingData game-analytics SDK and implements the DataCollector login
 * and page hooks. Most report methods build a map keyed by the attribute-name constants and pass
 * it to reportEvent. reportEvent copies the map, adds channel, version and user-dimension fields,
 * and sends it under the event's name. Account, item and recharge calls go to TDGAAccount,
 * TDGAItem and TDGAVirtualCurrency instead. Two mutable fields are shared: userDimension, which
 * onLogin writes and every event reads, and rechargeOrderId, which a recharge request writes and
 * the matching success call reads.
 */
package com.dalvabex.pt1.support.talkingdata

import android.content.Context
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.ChatRoomPlugin
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.Location
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.domain.Price
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.Skill
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Music
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.support.agora.RtcVoiceEngine
import com.dalvabex.pt1.support.dc.DataCollection.Event
import com.dalvabex.pt1.support.dc.DataCollection.Page
import com.dalvabex.pt1.support.dc.DataCollection.SearchSteps
import com.dalvabex.pt1.support.dc.DataCollection.UserDimension
import com.dalvabex.pt1.support.dc.DataCollection.VoiceType
import com.dalvabex.pt1.support.dc.DataCollector
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.arrayMapOf
import com.tendcloud.tenddata.TDGAAccount
import com.tendcloud.tenddata.TDGAItem
import com.tendcloud.tenddata.TDGAVirtualCurrency
import com.tendcloud.tenddata.TalkingDataGA
import java.net.SocketTimeoutException
import java.util.UUID
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Singleton, so userDimension and rechargeOrderId are one copy for the whole process, shared by
 * every caller and thread.
 */
object TalkingDataHelper : DataCollector {

    val ISREPORTDEBUG: Boolean = false

    /**
     * 事件属性名称
     */
    const val USER_GENDER = "user_Gender"

    /**
     * Attribute keys for event maps; the public ones are also used by callers that build their own
     * maps for reportEvent, so changing a value renames that attribute in every event that uses
     * it.
     */
    const val USER_ID = "userId"
    private const val USER_NAME = "userName"
    const val GRADE = "grade"
    const val ITEM = "item"
    /**
     * The Chinese keys go to the SDK exactly as written and become the attribute names shown in
     * the reports.
     */
    const val SCENARIO = "场景"
    private const val CATEGORY = "类别"
    private const val GENDER = "gender"
    const val AMOUNT = "金额"
    const val REASON = "reason"
    const val ERROR_CODE = "errorCode"
    const val EXCEPTION = "exception"
    const val EXCEPTION_MESSAGE = "exceptionMessage"
    const val CALL = "call"
    const val SIZE = "size"
    const val COUNT = "count"
    const val ACTION = "动作"
    const val MESSAGE = "message"
    const val TYPE = "type"
    const val STICKER = "表情"
    const val CHAT_TOPIC = "话题"
    const val PLUGIN = "插件"
    const val TWEET_ID = "tweet_id"
    private const val LM_PAIR = "LMPair"
    const val FROM_PAGE = "fromPage"
    const val FAILURE = "failure"
    const val FAILURE_MESSAGE = "failureMessage"
    const val USER_DIMENSION = "userDimension"
    const val FROM = "from"
    const val TO = "to"
    const val TIME = "time"
    const val PRODUCT_NAME = "商品名称"
    const val DURATION = "duration"
    const val DEVICE_MODEL = "deviceModel"
    const val DEVICE_MANUFACTURER = "deviceManufacturer"
    const val VERSION_NAME = "version"
    const val VERSION_CODE = "versionCode"
    const val MODE_LEVEL = "modeLevel"
    const val CLICKED_ITEM = "clickedItem"
    const val KEYWORD = "keyword"
    const val STEP = "step"
    const val IN_PAGE = "inPage"
    const val RESPONSE_TYPE_NAME = "responseTypeName"
    const val PAGE = "page"
    const val INFO = "info"
    private const val ALBUM_ID = "albumId"
    const val PAIR_GENDER = "duration"
    const val PAIR_ID = "pair_id"
    private const val ROOM_ID = "roomId"
    private const val SEAT_IDX = "seatIdx"
    private const val STATE = "state"
    private const val DETAIL = "detail"
    private const val MUSIC_ID = "musicId"
    private const val MUSIC_TITLE = "musicTitle"
    private const val MUSIC_URL = "musicUrl"
    private const val TAG = "tag"
    const val IS_STORED_TOKEN_VALID = "isStoredTokenValid"
    const val IS_SENT_TOKEN_VALID = "isSentTokenValid"
    private const val GIFT_ID = "giftId"
    private const val GIFT_NAME = "giftName"
    private const val SKILL = "skill"
    private const val SKILL_CATEGORY = "skillCategory"
    private const val PROFILE = "profile"
    const val RESOURCE = "resource"
    const val ANIMATION_DELAY = "动画延迟（秒）"
    const val VALUE = "value"
    const val CHANNEL = "channel"

    /**
     * Null until a non-guest login; while it is null, onLogin and reportEvent send "未知" instead.
     * onLogout does nothing, so the value stays after logout.
     */
    private var userDimension: UserDimension? = null

    /**
     * Read once when the object is first touched; it is used both for SDK init and as the channel
     * field added to every event.
     */
    val CHANNEL_ID = Constants.AppChannel.channelId

    /**
     * Builds a unique order id from name, amount, channel name and a random UUID, e.g.
     * "vip-6-wx-<uuid>"; the UUID keeps two identical purchases from sharing an id.
     */
    private fun generatePaymentId(goodsName: String, amount: Long,
                                  channel: FinanceChannel): String {
        val timeStamp = UUID.randomUUID().toString()
        return "$goodsName-$amount-${channel.channelName}-$timeStamp"
    }

    fun init(context: Context) {
        // Registers the SDK with this app's channel id; the TDGA* calls below go through the SDK
        // this sets up.
        TalkingDataGA.init(context, "YOUR_TALKINGDATA_APP_ID",
                CHANNEL_ID)
    }

    /**
     * 登录事件
     */
    override fun onLogin(account: Account) {
        // Guests leave both the SDK account and userDimension unchanged, so their events keep any
        // earlier dimension or the "未知" fallback.
        if (account.isGuest) {
            return
        }
        val accountId = account.userId
        val nickName = account.user.profile.nickName
        val age = account.user.profile.age
        // Maps the app's gender to the SDK enum; as an expression the when must cover every Gender
        // value, so adding one will not compile until it is mapped here.
        val gender =
                when (account.user.profile.gender) {
                    Gender.UNKNOWN -> TDGAAccount.Gender.UNKNOW
                    Gender.MALE -> TDGAAccount.Gender.MALE
                    Gender.FEMALE -> TDGAAccount.Gender.FEMALE
                }
        val level = account.user.info.level
        // Set before the try, so events still carry the dimension even if the SDK account calls
        // below throw.
        userDimension =
                UserDimension.from(Constants.environment, account.user.profile.gender)
        try {
            // setAccount returns the SDK account object, and apply fills in its fields; the
            // game-server slot carries the user-dimension description.
            TDGAAccount.setAccount(accountId).apply {
                setAccountType(TDGAAccount.AccountType.REGISTERED)
                setAccountName(nickName)
                setAge(age)
                setGender(gender)
                setLevel(level.level)
                setGameServer(userDimension?.description ?: "未知")
            }
        } catch (e: Throwable) {
            // Throwable is caught so an analytics failure never reaches the login flow.
            AppLog.logDebug("Log.TAG_", "TalkingData.reportLogin error: $e")
        }
    }

    /**
     * 下单
     */
    fun reportPurchase(productName: String, count: Int, price: Price) {
        try {
            // The price is sent in yuan, converted to Double as the SDK call requires.
            TDGAItem.onPurchase(productName, count, price.yuan.toDouble())
        } catch (e: Throwable) {
            AppLog.logDebug("Log.TAG_", "TalkingData.reportPurchase error: $e")
        }
    }

    /**
     * 使用
     */
    fun reportUse(itemName: String, count: Int) {
        try {
            TDGAItem.onUse(itemName, count)
        } catch (e: Throwable) {
            AppLog.logDebug("Log.TAG_", "TalkingData.reportUse error: $e")
        }
    }

    /**
     * 开箱
     */
    fun reportOpenBox(grade: ProductGrade, incoming: List<ItemPack<Product>>) {
        // Sends one event per pack, whatever the pack's item count.
        for(i in incoming.indices) {
            val product = incoming[i].item
            // A displayed price of 0 is replaced by the first catalog product with the same title,
            // or 0 if none matches; e.g. a free item titled "Rose" that is listed at 5 yuan
            // reports VALUE 5.
            val yuan = if (product.price.showValue == 0L) {
                MetaData.apiPolicy.getProducts().let {
                    it.find{
                        item ->
                        item.title == product.title
                    }?.price?.yuan ?: 0L
                }
            } else {
                product.price.yuan
            }
            val dataEntry = mapOf(GRADE to grade.toString(), ITEM to product.title, VALUE to yuan)
            reportEvent(Event.开箱子, dataEntry)
        }
    }

    /**
     * 订单请求
     */
    fun reportRechargeRequest(
            rechargePackage: String, rmbAmount: Long,
            currencyAmount: Diamonds,
            paymentChannel: FinanceChannel
    ) {
        // Stored before the SDK call, so reportRechargeSuccess uses this id even if the request
        // call throws; a second request before success replaces it.
        rechargeOrderId = generatePaymentId(rechargePackage, rmbAmount, paymentChannel)
        try {
            // The real-money amount is always labelled CNY; the diamond showValue is sent as the
            // virtual-currency amount.
            TDGAVirtualCurrency.onChargeRequest(
                    rechargeOrderId,
                    rechargePackage,
                    rmbAmount.toDouble(),
                    "CNY", // Currency type
                    currencyAmount.showValue.toDouble(),
                    paymentChannel.channelName
            )
        } catch (e: Throwable) {
            AppLog.logDebug("Log.TAG_", "TalkingData.reportRechargeRequest error: $e")
        }
    }

    /**
     * Holds only the most recent order id; it is initialized with the other properties even though
     * it is declared below the functions that use it.
     */
    private var rechargeOrderId = String.emptyString()

    /**
     * 订单成功
     */
    fun reportRechargeSuccess() {
        try {
            // Confirms whichever order id was stored last, so calls must pair up with the request
            // that came just before.
            TDGAVirtualCurrency.onChargeSuccess(rechargeOrderId)
        } catch (e: Throwable) {
            AppLog.logDebug("Log.TAG_", "TalkingData.reportRechargeSuccess error: $e")
        }
    }

    /**
     * 用户打赏送礼量
     * 刷礼
     */
    fun reportDonatePay(action: Payment.Action, scenario: ChargeController.ChargeScenario) {
        // The casts to Any let values of different types share one map.
        val dataEntry = mutableMapOf(
                SCENARIO to scenario as Any,
                CATEGORY to action.type,
                AMOUNT to action.currency,
                COUNT to action.itemCount as Any
        )
        reportEvent(Event.消费, dataEntry)
    }

    fun reportUnMuteMic(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.麦克风取消静音)
    }

    fun reportMuteMic(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.麦克风静音)
    }

    /**
     * Common body for the eight mic and seat wrappers above and below; they differ only in the
     * Event they pass.
     */
    fun reportSeatEvent(roomId: String, seatIdx: SeatIdx, event: Event) {
        reportEvent(event, mapOf(ROOM_ID to roomId, SEAT_IDX to seatIdx as Any))
    }

    fun reportEnableMic(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.开启麦克风)
    }

    fun reportDisableMic(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.关闭麦克风)
    }

    fun reportReleaseSeat(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.下麦)
    }

    fun reportTakenSeat(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.上麦)
    }

    fun reportApplySeat(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.申请麦位)
    }

    fun reportCancelApplySeat(roomId: String, seatIdx: SeatIdx) {
        reportSeatEvent(roomId, seatIdx, Event.取消申请麦位)
    }

    fun initiateLm(userId: String, targetId: String) {
        // The pair is "caller_target", e.g. "u1_u2".
        val dataEntry = mapOf(LM_PAIR to "${userId}_$targetId")
        reportEvent(Event.连麦_拨打, dataEntry)
    }

    fun answerLm(userId: String?, targetId: String) {
        // A null userId is interpolated as the text "null", giving e.g. "null_u2".
        val dataEntry = mapOf(LM_PAIR to "${userId}_$targetId")
        reportEvent(Event.连麦_接听, dataEntry)
    }

    fun refuseLm(userId: String?, targetId: String) {
        val dataEntry = mapOf(LM_PAIR to "${userId}_$targetId")
        reportEvent(Event.连麦_拒绝, dataEntry)
    }

    fun cancelLm(userId: String?, targetId: String) {
        val dataEntry = mapOf(LM_PAIR to "${userId}_$targetId")
        reportEvent(Event.连麦_取消, dataEntry)
    }

    fun hangUpLm(userId: String?, targetId: String, duration: String) {
        // Duration is passed through as the caller formatted it.
        val dataEntry = mapOf(LM_PAIR to "${userId}_$targetId", DURATION to duration)
        reportEvent(Event.连麦_关断, dataEntry)
    }

    fun errorLm(userId: String?, targetId: String, errorInfo: String) {
        val dataEntry = mapOf(LM_PAIR to "${userId}_$targetId", INFO to errorInfo)
        reportEvent(Event.连麦_异常, dataEntry)
    }

    fun reportBlank(type: Boolean) {
        // true reports "add", false reports "remove".
        val action = if (type) "add" else "remove"
        val dataEntry = mapOf(TYPE to action)
        reportEvent(Event.黑名单, dataEntry)
    }

    fun reportDispatchOrder(
            roomId: String,
            skill: Skill,
            gender: Gender
    ) {
        // Gender goes in as the enum value, not as a string.
        val dataEntry = mapOf(
                ROOM_ID to roomId,
                SKILL_CATEGORY to skill.category,
                SKILL to skill.title,
                GENDER to gender
        )
        reportEvent(Event.派单, dataEntry)
    }

    fun reportDispatchOrderGet() {
        reportEvent(Event.抢单)
    }

    fun reportGuard(donate: Donate) {
        val productInfo = donate.getProductInfo()
        // GIFT_NAME is null when the donation has no product info; the map accepts null values.
        val dataEntry = mapOf(GIFT_ID to donate.getProductId(),
                GIFT_NAME to productInfo?.title)
        reportEvent(Event.守护, dataEntry)
    }

    fun reportFollowUser(follow: Boolean) {
        reportEvent(if (follow) Event.关注用户 else Event.取消关注用户)
    }

    fun reportFriendRange(size: Int, account: Account) {
        // The first matching range wins and the ranges share their ends, so 50 gives "0..50" and
        // 100 gives "50..100"; negative sizes and sizes over 3000 give "".
        val sizeString =
                when (size) {
                    in 0..50 -> "0..50"
                    in 50..100 -> "50..100"
                    in 100..200 -> "100..200"
                    in 200..500 -> "200..500"
                    in 500..1000 -> "500..1000"
                    in 1000..2000 -> "1000..2000"
                    in 2000..3000 -> "2000..3000"
                    else -> ""
                }

        val dataEntry = arrayMapOf(SIZE to sizeString)
        // For example, 1501 friends reports "1000..2000" plus the account's userId under BIG_USER.
        if (size > 1500) {
            dataEntry.put("BIG_USER", account.userId)
        }
        reportEvent(Event.用户好友个数区间, dataEntry)
    }

    fun reportRegister(event: Event) {
        // Logs the event before sending it, so registration steps show in the app log even if the
        // SDK call fails.
        AppLog.logInfo("Log.TAG_", "TalkingData.reportRegister event = $event")
        reportEvent(event)
    }

    override fun onPageStart(pageName: String) {
        // Page starts become page-view events; onPageEnd is empty, so no page duration is measured
        // here.
        reportPV(pageName)
    }

    override fun onLogout() {}

    fun reportPV(pageName: String) {
        val dataEntry = mapOf(PAGE to pageName)
        reportEvent(Event.页面展示, dataEntry)
    }

    /**
     * Overload for Page values; it reports the page's pageName string.
     */
    fun reportPV(page: Page) {
        reportPV(page.pageName)
    }

    override fun onPageEnd(pageName: String) {

    }

    /**
     * Only the parts given are added: a blank message, null error code, exception or failure is
     * left out. E.g. reportIssue("load", errorCode = 404) sends call "load" and errorCode "404".
     * The event defaults to 其他异常.
     */
    fun reportIssue(
            call: String,
            message: String = "",
            errorCode: Int? = null,
            exception: Throwable? = null,
            failure: Failure? = null,
            event: Event = Event.其他异常
    ) {
        val dataEntry = mutableMapOf<String, Any?>(CALL to call).apply {
            if (message.isNotBlank()) {
                put(MESSAGE, message)
            }
            if (errorCode != null) {
                put(ERROR_CODE, errorCode.toString())
            }
            exception?.let {
                // Both the exception's toString and its message are kept; the message is added
                // only when it is non-null.
                put(EXCEPTION, it.toString())
                it.message?.let { put(EXCEPTION_MESSAGE, it) }
            }
            failure?.let {
                put(FAILURE, it.toString())
                // The failure's message may be null and is put as-is.
                put(FAILURE_MESSAGE, it.message)
            }
        }
        reportEvent(event, dataEntry)
    }

    fun reportException(e: Exception) {
        // MESSAGE may be null when the exception has no message.
        reportEvent(Event.App异常, mutableMapOf(MESSAGE to e.message))
    }

    fun reportReport(violationType: ViolationType) {
        val dataEntry = mutableMapOf(RESOURCE to violationType)
        reportEvent(Event.举报, dataEntry)
    }

    /**
     * reified needs inline, so T's simple class name is read at each call site and becomes CALL.
     * Because the function is public and inline, every member it touches, including reportEvent
     * and the constants, must stay public or the code will not compile.
     */
    inline fun <reified T> reportAPIFailure(errorCode: Int? = null,
                                            exception: Throwable? = null,
                                            failure: Failure? = null) {
        val methodName = T::class.java.simpleName
        val dataEntry = mutableMapOf<String, Any?>(CALL to methodName).apply {
            errorCode?.let {
                put(ERROR_CODE, it.toString())
            }
            exception?.let {
                // Only the exception's class name is sent here, not its toString.
                put(EXCEPTION, it.javaClass.name)
                // With a non-null message: a socket timeout adds TO and TIME when parseTimeout
                // returns a value, SSL exceptions add nothing more, and any other exception adds
                // its raw message.
                it.message?.also { message ->
                    if (exception is SocketTimeoutException) {
                        exception.parseTimeout()?.let { timeoutInfo ->
                            val newLocal = "SocketTimeOut connect to ${timeoutInfo.to}"
                            put(TO, newLocal)
                            put(TIME, "SocketTimeOut connect time ${timeoutInfo.time}")
                        }
                    } else if (exception !is SSLException && exception !is SSLHandshakeException) {
                        put(MESSAGE, message)
                    }
                }
            }
            // Runs after the exception branch, so when both are given, the failure's message
            // replaces the exception's message under MESSAGE.
            failure?.let {
                put(FAILURE, it.toString())
                put(MESSAGE, it.message)
            }
        }
        reportEvent(Event.API异常, dataEntry)
    }

    /**
     * 通用监控
     */
    fun reportDebugMonitor(category: String, data: Map<String, Any> = emptyMap(), msg: String = "") {
        // Copies the caller's map so it is left unchanged; an existing "类别" or MESSAGE entry in
        // data is overwritten by category or msg.
        val mutableMapOf: MutableMap<String, Any> = data.toMutableMap()
        mutableMapOf.put("类别", category)
        if (msg.isNotBlank()) {
            mutableMapOf.put(MESSAGE, msg)
        }
        reportEvent(Event.DebugMonitor, mutableMapOf)
    }

    fun reportPlayVoice(inPage: Page, type: VoiceType) {
        // Page and VoiceType are put as objects, not converted to strings.
        val dataEntry = mapOf(IN_PAGE to inPage, TYPE to type)
        reportEvent(Event.说说广场音频播放, dataEntry)
    }

    fun reportPluginSticker(roomId: String, stickerTitle: String) {
        val dataEntry = mutableMapOf(ROOM_ID to roomId, STICKER to stickerTitle)
        reportEvent(Event.聊天室插件表情, dataEntry)
    }

    fun reportPluginTopicSelect(roomId: String, topic: String) {
        val dataEntry = mutableMapOf(ROOM_ID to roomId, CHAT_TOPIC to topic)
        reportEvent(Event.聊天室插件话题, dataEntry)
    }

    fun reportPluginUsage(roomId: String, plugin: ChatRoomPlugin) {
        val dataEntry = mutableMapOf(ROOM_ID to roomId, PLUGIN to plugin.title)
        reportEvent(Event.聊天室插件使用, dataEntry)
    }

    fun reportPubTweet(
            userId: String,
            tweet: Tweet,
            location: Location?,
            banbanGrade: BanBanGrade
    ) {
        // Each key below is added only when its source has data, except content, audio and photo
        // size, which are always sent.
        val dataEntry: MutableMap<String, Any> = mutableMapOf()
        tweet.tags?.let {
            if (it.isNotEmpty()) {
                // Tags are joined with a trailing slash, e.g. ["a","b"] gives "a/b/"; null or
                // empty tags leave the key out.
                var tagsString = ""
                for (tag in it) {
                    tagsString += tag + "/"
                }
                dataEntry["tweet_tags"] = tagsString
            }
        }
        location?.let {
            // Province, city and county are joined with no separator.
            dataEntry["tweet_location"] = it.province + it.city + it.county
        }
        // Booleans are sent as "true" or "false" strings.
        dataEntry["tweet_isHasContent"] = (!tweet.content.isNullOrBlank()).toString()
        dataEntry["tweet_isHasAudio"] = (!tweet.audioUrl.isNullOrBlank()).toString()
        // When photos is null this gives the text "null", not "0".
        dataEntry["tweet_photoSize"] = "${tweet.photos?.size}"
        reportEvent(Event.发布说说, dataEntry)
    }

    /**
     * The default event can be overridden so one map shape serves more than one delete event.
     */
    fun reportTweetDelete(id: String, event: Event = Event.说说删除) {
        val dataEntry = mapOf(TWEET_ID to id)
        reportEvent(event, dataEntry)
    }

    fun reportTweetLike(tweet_id: String) {
        val dataEntry = mapOf(TWEET_ID to tweet_id)
        reportEvent(Event.说说点赞, dataEntry)
    }

    /**
     * The permission reports share the PAGE-only map; each one's default event can be overridden.
     */
    fun reportPermissionAgree(page: Page, event: Event = Event.权限允许) {
        val dataEntry = mapOf(PAGE to page)
        reportEvent(event, dataEntry)
    }

    fun replaceRegister(registerChannel: String) {
        val dataEntry = mapOf(TYPE to registerChannel)
        reportEvent(Event.注册渠道, dataEntry)
    }

    fun reportPermissionSettingError(error: String, event: Event = Event.跳转权限设置错误) {
        val dataEntry = mapOf(INFO to error)
        reportEvent(event, dataEntry)
    }

    fun reportPermissionRefresh(page: Page, event: Event = Event.权限拒绝) {
        val dataEntry = mapOf(PAGE to page)
        reportEvent(event, dataEntry)
    }

    fun reportPermissionRefresh2(page: Page, event: Event = Event.权限拒绝不再询问) {
        val dataEntry = mapOf(PAGE to page)
        reportEvent(event, dataEntry)
    }

    fun reportBindRebateCode() {
        reportEvent(Event.绑定邀请码)
    }

    fun reportShareRebate() {
        reportEvent(Event.分享邀请返钻)
    }

    fun reportShareQRCode() {
        reportEvent(Event.分享二维码)
    }

    fun reportSharePopularizeLink(page: Page, roomId: String) {
        // 分享链接的Page
        val dataEntry = mapOf(
                FROM_PAGE to page,
                ROOM_ID to roomId
        )
        reportEvent(Event.分享链接, dataEntry)
    }

    fun reportShowUserProfile(fromPage: Page, userId: String) {
        val dataEntry = mapOf(FROM_PAGE to fromPage)
        reportEvent(Event.查看个人主页, dataEntry)
    }

    fun reportChatP2p(from: Page) {
        val dataEntry = mutableMapOf(FROM_PAGE to from)
        reportEvent(Event.开始单聊, dataEntry)
    }

    /**
     * Page.None is reported when the caller does not know the source page.
     */
    fun reportJoinRoom(roomId: String, fromPage: Page = Page.None) {
        val dataEntry = mapOf(ROOM_ID to roomId, FROM_PAGE to fromPage)
        reportEvent(Event.加入房间, dataEntry)
    }

    fun reportJoinRoomSuccess(roomId: String) {
        val dataEntry = mapOf(ROOM_ID to roomId)
        reportEvent(Event.加入房间成功, dataEntry)
    }

    fun reportJoinRoomFailure(roomId: String, reason: String, failure: Failure? = null) {
        // The failure's toString and message are added only when a failure is given.
        val dataEntry = mutableMapOf<String, Any?>(ROOM_ID to roomId, REASON to reason).apply {
            failure?.let {
                put(FAILURE, it.toString())
                put(MESSAGE, it.message)
            }
        }
        reportEvent(Event.加入房间异常, dataEntry)
    }

    fun reportChatRoomSeatPulseFailure(roomId: String, seatIdx: SeatIdx, reason: String) {
        val dataEntry = mutableMapOf(ROOM_ID to roomId, SEAT_IDX to seatIdx, REASON to reason)
        reportEvent(Event.房间麦位动画异常, dataEntry)
    }

    fun reportShowRankingList(category: RankingListCategory, roomId: String) {
        val dataEntry = mapOf(
                CATEGORY to category,
                ROOM_ID to roomId
        )
        reportEvent(Event.展示排行榜, dataEntry)
    }

    fun reportSubscribeRoom(roomId: String, subscribe: Boolean) {
        val dataEntry = mapOf(ROOM_ID to roomId)
        reportEvent(if (subscribe) Event.收藏房间 else Event.取消收藏房间, dataEntry)
    }

    fun reportShowControl(showProduct: DecorationProduct, active: Boolean) {
        val dataEntry = mutableMapOf(
                CATEGORY to showProduct.category,
                PRODUCT_NAME to (showProduct.title),
                ACTION to if (active) "启用" else "停用"
        )
        reportEvent(Event.装扮穿戴, dataEntry)
    }

    fun reportCheckIn(itemName: String, count: Int) {
        val dataEntry = mapOf(
                ITEM to itemName,
                COUNT to count
        )
        reportEvent(Event.每日签到, dataEntry)
    }

    fun reportCheckInFailure(reason: String) {
        val dataEntry = mapOf(REASON to reason)
        reportEvent(Event.每日签到异常, dataEntry)
    }

    fun reportOpenBoxFailure(grade: ProductGrade, reason: String) {
        val dataEntry = mapOf(
                GRADE to grade.toString(),
                REASON to reason
        )
        reportEvent(Event.开箱子异常, dataEntry)
    }

    fun reportRenewAgoraTokenFailure(userId: String, roomId: String, failure: Failure) {
        // The Failure object itself is the value here, unlike the other reports, which send its
        // message or toString.
        val dataEntry = mapOf(
                USER_ID to userId,
                ROOM_ID to roomId,
                FAILURE to failure
        )
        reportEvent(Event.更新声网token异常, dataEntry)
    }

    fun reportRenewAgoraTokenSuccess(userId: String, roomId: String) {
        val dataEntry = mapOf(
                USER_ID to userId,
                ROOM_ID to roomId
        )
        reportEvent(Event.更新声网token, dataEntry)
    }

    fun reportRtcVoiceEngineWarning(msg: String, profile: RtcVoiceEngine.Profile?,
                                    state: RtcVoiceEngine.RtcEngineState) {
        // A null profile is reported as "uninitialized".
        val dataEntry = mapOf(
                MESSAGE to msg,
                PROFILE to (profile?.name ?: "uninitialized"),
                STATE to state.state,
                CHANNEL to state.channelName
        )
        reportEvent(Event.声网警告, dataEntry)
    }

    fun reportMainThreadIsOccupiedEvent(level: CharSequence) {
        // Device model and manufacturer come from android.os.Build.
        val dataEntry = mutableMapOf(
                DEVICE_MODEL to android.os.Build.MODEL,
                DEVICE_MANUFACTURER to android.os.Build.MANUFACTURER,
                MODE_LEVEL to level
        )
        reportEvent(Event.主线程繁忙, dataEntry)
    }

    fun reportAnimationDelay(delay: Int) {
        // The key's name gives the unit as seconds; the delay is sent as the Int it was passed.
        val dataEntry = mutableMapOf<String, Any>(
                ANIMATION_DELAY to delay
        )
        reportEvent(Event.动画播放延迟, dataEntry)
    }

    fun reportAnimationFailure(resource: String, message: String, delay: Int = 0) {
        val dataEntry: MutableMap<String, Any> = mutableMapOf(
                RESOURCE to resource,
                ANIMATION_DELAY to delay,
                MESSAGE to message
        )
        reportEvent(Event.动画异常, dataEntry)
    }

    fun reportMusicOpen() {
        // Music reuses the search reports with Event.音乐, so music and search events share the
        // STEP, KEYWORD and CLICKED_ITEM attributes.
        reportSearchOpen(Event.音乐)
    }

    fun reportSearchOpen(event: Event = Event.搜索) {
        // STEP tells which stage of the search this is: Open, Query or Click.
        val dataEntry = mapOf(STEP to SearchSteps.Open)
        reportEvent(event, dataEntry)
    }

    fun reportMusicClick(keyword: String, item: String) {
        reportSearchClick(keyword, item, Event.音乐)
    }

    fun reportSearchClick(keyword: String, itemName: String, event: Event = Event.搜索) {
        val map = mapOf(STEP to SearchSteps.Click,
                KEYWORD to keyword, CLICKED_ITEM to itemName)
        reportEvent(event, map)
    }

    fun reportMusicQuery(keyword: String) {
        reportSearchQuery(keyword, Event.音乐)
    }

    fun reportSearchQuery(keyword: String, event: Event = Event.搜索) {
        val map = mapOf(
                STEP to SearchSteps.Query,
                KEYWORD to keyword
        )
        reportEvent(event, map)
    }

    fun reportPlayMusicFailure(music: Music?, failure: Failure, detail: String? = null) {
        // FAILURE holds only the failure's message, which may be null; track details are added
        // only when music is non-null, and detail only when not blank.
        val data: MutableMap<String, Any?> = mutableMapOf(FAILURE to failure.message)
        music?.let {
            data.put(MUSIC_ID, music.soneId)
            data.put(MUSIC_TITLE, music.title)
            data.put(ALBUM_ID, music.albumId)
            data.put(MUSIC_URL, music.resource.url)
        }
        detail?.let {
            if (it.isNotBlank()) {
                data.put(DETAIL, it)
            }
        }
        reportEvent(Event.音乐播放异常, data)
    }

    /**
     * Every event goes through here; a null eventData sends just the four standard fields.
     */
    fun reportEvent(event: Event, eventData: Map<String, Any?>? = null) {
        try {
            // Copying allows read-only maps from callers and leaves them unmodified.
            val mergeEventData = if (eventData != null) eventData.toMutableMap() else mutableMapOf<String, Any?>()
            // The standard fields are put after the caller's entries, so a caller value under
            // channel, version, versionCode or userDimension is replaced.
            mergeEventData.apply {
                put(CHANNEL, CHANNEL_ID)
                put(VERSION_NAME, "v1.5.27")
                put(VERSION_CODE, 20024.toString())
                put(USER_DIMENSION, userDimension?.description ?: "未知")
            }
            // The Event's name is the event id in the SDK, so renaming an Event constant changes
            // what the reports show.
            TalkingDataGA.onEvent(event.name, mergeEventData)
        } catch (e: Throwable) {
            // Any Throwable is logged at debug level and swallowed, so reporting never throws to
            // callers.
            AppLog.logDebug("Log.TAG_", "TalkingData.report$event error: $e")
        }
    }

}
