/*
 * Wraps the NIM instant-messaging SDK for the app: it sets up the SDK, logs in and out, watches
 * the online status, and turns SDK callbacks into coroutine results. init must run first with the
 * application context. It builds SDKOptions through options() and, only in the main process,
 * starts the UI kit and registers the status observer that feeds imStatus. The companion's nimCall
 * helpers suspend on an InvocationFuture and return Either, with failure callbacks handled by
 * BaseNIMRequestCallback. The companion also parses a base64 protobuf room extension into
 * ChatRoomExtensionInfo.
 */
package com.dalvabex.pt1.support.nim

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.appCacheDir
import com.dalvabex.pt1.base.extension.base64Decode
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.NetworkHandler
import com.dalvabex.pt1.base.platform.ResultCallback
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatTimer
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.chatroom.ChatRoomExtensionInfo
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.features.login.LoginMessageFailure
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.KeyboardUtils
import com.dalvabex.pt1.util.TimedInt
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import peldalin.RoomMessage

class NIM(
        private val sharedPreferences: SharedPreferences,
        private val networkHandler: NetworkHandler
) {

    companion object {
        const val PREFERENCE_KEY_TOKEN = "NIM.PREFERENCE_KEY_TOKEN"
        const val PREFERENCE_KEY_ACCOUNT = "NIM.PREFERENCE_KEY_ACCOUNT"
        const val EXTENSION_KEY_USERINFO = "USERINFO"
        /**
         * Name of the remote-extension entry whose String value parseRoomExtensionOrNull decodes
         * from base64 and parses as RoomExtInfo.
         */
        const val CHATROOM_EXTENSION_KEY = "ext"

        // Maps NIM response codes to failures
        fun getFailure(errorCode: Int): Failure {
            // Any code not listed falls to a generic NIMFailure carrying the code, including the
            // -1 that the callback login passes on invalid login info. 13004 and 13006 both give
            // ChatRoomMuted, with different messages (one user muted versus the whole room muted).
            return when(errorCode) {
                416 -> ChatRoomFailures.RoomClosedFailure
                403 -> ChatRoomFailures.NoPermission
                404 -> ChatRoomFailures.RoomNotFoundFailure
                408 -> Failure.ClientTimeout
                500 -> ChatRoomFailures.ChatRoomServerError
                503 -> Failure.ServerBusy
                414 -> Failure.InvalidArgument("参数错误")
                415 -> Failure.ClientNetworkError
                1000 -> NIMFailure(errorCode, "IM连接已断开，请稍后重试")
                13001 -> NIMFailure(errorCode,"聊天室主连接状态异常，请重试")
                13002 -> ChatRoomFailures.RoomLimited
                13003 -> ChatRoomFailures.BannedFromRoomFailure
                13004 -> ChatRoomFailures.ChatRoomMuted("您当前被禁言")
                13005 -> ChatRoomFailures.RoomAccessFailure
                13006 -> ChatRoomFailures.ChatRoomMuted("聊天室整体被禁言，当前只有管理员能发言")
                417 -> ChatRoomFailures.RoomFullFailure
                else -> NIMFailure(errorCode, "IM错误：$errorCode")
            }
        }

        /**
         * Every timer and expiry field arrives as whole seconds and goes through Time.fromSeconds.
         * The seatTimersMap entries are rebuilt as a mutable map keyed by SeatIdx.
         */
        private fun toChatRoomExtensionInfo(cpRoomMessage: RoomMessage.RoomExtInfo): ChatRoomExtensionInfo {
            return ChatRoomExtensionInfo(
                themeId = cpRoomMessage.bgThemeId,
                roomTimer = Time.fromSeconds(cpRoomMessage.roomTimer.toLong()),
                seatTimer = SeatTimer(SeatIdx.fromIdx(cpRoomMessage.seatIdx), Time.fromSeconds(cpRoomMessage.seatTimer.toLong())),
                seatTimers = mutableMapOf(*cpRoomMessage.seatTimersMap.map { (key, value) ->
                    val idx = SeatIdx.fromIdx(key)
                    // The same raw key becomes both the map key and the timer's own seat, so each
                    // entry's SeatTimer always matches the seat it is filed under.
                    idx to SeatTimer(SeatIdx.fromIdx(key), Time.fromSeconds(value.seatTimer.toLong()))
                }.toTypedArray()),
                topic = cpRoomMessage.title,
                dispatchedOrderCount = TimedInt(cpRoomMessage.counter.count, Time.fromSeconds(cpRoomMessage.counter.expiresAt.toLong())),
                enabledPluginTitle = cpRoomMessage.announcement,
                cpStage = cpRoomMessage.stage.toCpStage()
            )
        }

        /**
         * Suspends until the future's callback fires and resumes once with the outcome. On success
         * with non-null data, transformer shapes the value into Right. On null data, the issue is
         * reported and the result is Left(EmptyData). A Throwable that surfaces from the
         * suspension is reported and turned into OperationFailed.
         */
        suspend fun <T, F> nimCall(actionName: String, transformer: (F) -> T, nimFuture: InvocationFuture<F>) : Either<Failure, T> {
            return try {
                suspendCoroutine { continuation ->
                    nimFuture.setCallback(object : BaseNIMRequestCallback<T, F>(actionName, continuation) {
                        override fun onSuccess(data: F?) {
                            continuation.resume(if (data != null) {
                                AppLog.logInfo("nimCall", "nimCall==========${data}")
                                Either.Right(transformer(data))
                            } else  {
                                // Logs the null data, then reports it so empty responses are
                                // tracked apart from real failures.
                                AppLog.logInfo("nimCall", "nimCall==========${data}")
                                TalkingDataHelper.reportIssue(actionName, "NIM call $actionName get null data",
                                        event = DataCollection.Event.网易异常)
                                Either.Left(Failure.EmptyData)
                            })

                        }
                    })
                }
            } catch (t: Throwable) {
                TalkingDataHelper.reportIssue(actionName, "NIM call $actionName get exception: ${t.message}",
                        exception = t, event = DataCollection.Event.网易异常)
                Either.Left(Failure.OperationFailed("nimCall($actionName)执行异常: ${t.message}"))
            }
        }

        /**
         * Variant for calls that return no data. A success callback needs no null check and always
         * resumes with Right(Unit).
         */
        suspend fun nimCall(actionName: String, nimFuture: InvocationFuture<Void?>) : Either<Failure, Unit> {
            return try {
                suspendCoroutine { continuation ->
                    nimFuture.setCallback(object : BaseNIMRequestCallback<Unit, Void?>(actionName, continuation) {
                        override fun onSuccess(data: Void?) {
                            continuation.resume(Either.Right(Unit))
                        }
                    })
                }
            } catch (t: Throwable) {
                TalkingDataHelper.reportIssue(actionName, "NIM call $actionName get exception: ${t.message}",
                        exception = t, event = DataCollection.Event.网易异常)
                Either.Left(Failure.OperationFailed("nimCall($actionName)执行异常: ${t.message}"))
            }
        }

        /**
         * Returns null when the map is null or empty, or when the "ext" entry is missing or not a
         * String. Base64 or protobuf parse errors are not caught here and reach the caller.
         */
        fun parseRoomExtensionOrNull(remoteExtension: Map<String, Any>?) : ChatRoomExtensionInfo? {
            if (remoteExtension != null && remoteExtension.isNotEmpty()) {
                val ext = remoteExtension[CHATROOM_EXTENSION_KEY]
                if (ext is String) {
                    // parseFrom(byte[]) is static on the generated message class, so it is fetched
                    // by reflection and invoked with a null receiver.
                    val cpRoomMessage = RoomMessage.RoomExtInfo::class.java.getMethod("parseFrom", ByteArray::class.java)
                            .invoke(null, ext.base64Decode()) as RoomMessage.RoomExtInfo
                    return toChatRoomExtensionInfo(cpRoomMessage)
                }
            }
            return null
        }

        /**
         * Never returns null; any case where parseRoomExtensionOrNull returns null yields
         * ChatRoomExtensionInfo.default.
         */
        fun parseRoomExtension(remoteExtension: Map<String, Any>?) : ChatRoomExtensionInfo {
            return parseRoomExtensionOrNull(remoteExtension) ?: ChatRoomExtensionInfo.default
        }
    }

    /**
     * Only observeOnlineStatus writes this, and only from the main process; callers observe the
     * read-only imStatus.
     */
    private val _imStatus = MutableLiveData<StatusCode>()
    val imStatus: LiveData<StatusCode> = _imStatus


    /**
     * Storage goes under the app cache dir in "nim". With asyncInitSDK false, NIMClient.init
     * finishes its setup before returning. thumbnailSize is half the screen width, for example
     * 1080 px wide gives 540.
     */
    private fun options(context: Context): SDKOptions {
        val options = SDKOptions()
        options.reducedIM = false
        options.asyncInitSDK = false
        options.checkManifestConfig = true
        options.sdkStorageRootPath = "${context.appCacheDir()}/nim"
        options.preloadAttach = true
        options.thumbnailSize = KeyboardUtils.screenWidth() / 2
        return options
    }

    fun config(context: Context) {
        AppLog.logInfo("Log.TAG_LOGIN", "nim init")
    }

    /**
     * Calls NIMClient.getStatus() twice, so the logged value and the returned value come from
     * separate reads.
     */
    val status: StatusCode
        get() {
            AppLog.logInfo("Log.TAG_NIM", "Nim get status = ${NIMClient.getStatus()}")
            return NIMClient.getStatus()
        }

    /**
     * Any Exception from SDK or UI kit setup is reported and swallowed, so the caller gets no sign
     * that init failed. The main-process check keeps the UI kit and the status observer out of
     * other processes.
     */
    fun init(appContext: Context) {
        try {
            AppLog.logInfo("Log.TAG_LOGIN", "nim init")
            NIMClient.init(appContext, null, options(appContext))
            if (NIMUtil.isMainProcess(appContext)) {
                NimUIKit.init(appContext)
                observeOnlineStatus(appContext)
            }
        } catch (e: Exception) {
            TalkingDataHelper.reportException(e)
        }
    }

    suspend fun login(account: Account) : Either<Failure, Unit>{
        AppLog.logInfo("Log.TAG_LOGIN", "nim login()")
        // A null or blank NIM token falls back to account.fallbackToken, so login is still
        // attempted with the fallback token.
        val token = account.getToken(Account.TokenType.NIM_TOKEN)
                .let { if (it.isNullOrBlank()) {
                    account.fallbackToken
                } else {
                    it
                } }
        val info = LoginInfo(account.accountId, token)

        // NimUIKit.setAccount runs only when the SDK returns a non-null LoginInfo; a null result
        // gives Left(EmptyData) and leaves the account unset.
        return suspendCoroutine { continuation ->
            NimUIKit.login(info, object: BaseNIMRequestCallback<Unit, LoginInfo>("连接IM", continuation) {
                override fun onSuccess(result: LoginInfo?) {
                    continuation.resume(if (result != null) {
                        NimUIKit.setAccount(account.accountId)
                        Either.Right(Unit)
                    } else {
                        Either.Left(Failure.EmptyData)
                    })
                }
            })
        }
    }

    /**
     * Logs out of the UI kit first, then out of the SDK's AuthService.
     */
    fun logout() {
        NimUIKit.logout()
        NIMClient.getService(AuthService::class.java).logout()
    }

    /**
     * The true flag registers the observer. postValue is used because LiveData allows it from any
     * thread, unlike setValue.
     */
    fun observeOnlineStatus(context: Context) {
        NIMClient.getService(AuthServiceObserver::class.java)
                .observeOnlineStatus({ status ->
                    AppLog.logInfo("Log.TAG_GLOBAL", "Online status current process = ${NIMUtil.getProcessName(context)} " +
                            "package name = ${context.applicationContext.packageName}")
                    AppLog.logInfo("Log.TAG_GLOBAL", "MainProcessLive = ${KeyboardUtils.isMainProcess(context)} " +
                            "&& isProcessForeground = ${KeyboardUtils.isProcessForeground()}")
                    // Status changes seen in other processes are logged but never posted.
                    if (KeyboardUtils.isMainProcess(context)) {
                        _imStatus.postValue(status)
                    }
                }, true)
    }

    /**
     * Callback variant: unlike the suspend login, it sends the NIM token as stored, with no
     * fallback. Each outcome calls resultCallback once and reports failures to TalkingData.
     */
    fun login(account: Account, resultCallback: ResultCallback<LoginInfo>) {

        val info = LoginInfo(account.accountId, account.getToken(Account.TokenType.NIM_TOKEN))
        NimUIKit.login(info, object: RequestCallback<LoginInfo> {
            override fun onException(cause: Throwable?) {
                AppLog.logDebug("Log.TAG_", "nim login onException (${cause?.message})")
                cause?.printStackTrace()
                resultCallback.onFailure(LoginMessageFailure("IM登录异常：${cause?.message}"))
                TalkingDataHelper.reportIssue("NIM.login.onException", "NIM.login onException: ${cause?.message}",
                        exception = cause, event = DataCollection.Event.网易异常)
            }

            override fun onFailed(code: Int) {
                AppLog.logDebug("Log.TAG_", "nim login onFailed $code)")
                val failure = getFailure(code)
                // The message carries both the raw code and the text chosen by getFailure, for
                // example 13003 gives the BannedFromRoomFailure message.
                resultCallback.onFailure(LoginMessageFailure("IM登录失败：$code, ${failure.message}"))
                TalkingDataHelper.reportIssue("NIM.login.onFailed", "NIM.login onFailed($code): ${failure.message}",
                        errorCode = code, failure = failure, event = DataCollection.Event.网易异常)
            }

            override fun onSuccess(loginInfo: LoginInfo) {
                AppLog.logInfo("Log.TAG_LOGIN", "nim login onSuccess")
                // A success whose account or token is blank counts as a failure. onFailed(-1) maps
                // through the generic branch of getFailure, so this case reports twice, once here
                // and once in onFailed.
                if (loginInfo.account.isNullOrBlank() || loginInfo.token.isNullOrBlank()) {
                    TalkingDataHelper.reportIssue("NIM.login.onSuccess", "NIM.login onSuccess but loginInfo invalid",
                            event = DataCollection.Event.网易异常)
                    onFailed(-1)
                    AppLog.logDebug("Log.TAG_LOGIN", "nim login onSuccess fail: invalid account or token")
                } else {

                    // Uses the requested account id rather than loginInfo.account; the check above
                    // has already made sure the returned account is not blank.
                    NimUIKit.setAccount(account.accountId)
                    resultCallback.onSuccess(loginInfo.toLoginInfo())
                    AppLog.logInfo("Log.TAG_LOGIN", "nim login onSuccess success: $loginInfo")
                }
            }
        })
    }
}
