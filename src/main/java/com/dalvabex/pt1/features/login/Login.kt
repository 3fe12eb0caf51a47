/*
 * Keeps the signed-in account and moves one status LiveData through the sign-in steps. A sign-in
 * starts either from the saved uid and token in init or from login() with a phone and SMS code.
 * Both end in signIn, which stores the account, signs in to IM, loads the user overview, and only
 * then reports LOGINGED; any failure drops the status to UNLOGIN and shows the failure on the
 * current screen. isLoggedIn and isCurrentUser are read from that status, so they stay false for
 * the whole sign-in. Every coroutine runs in this object's MainScope, and the inner helpers act on
 * whatever currentAccount holds when they run.
 */
package com.dalvabex.pt1.features.login

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.api.social.SocialAPI
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.NetworkHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.CheckInStatus
import com.dalvabex.pt1.domain.Country
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.support.nim.NIM
import com.dalvabex.pt1.util.AppLog
import com.netease.nimlib.sdk.StatusCode
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The signed-in account and the ways to sign in and out. The account is kept in preferences, so
 * a restart checks the saved token and signs in to IM again without asking for a code.
 */
class Login(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val nim: NIM,
    private val networkHandler: NetworkHandler,
    private val beesAPI: BeesAPI,
    private val umbrellaAPI: UmbrellaAPI,
    private val socialAPI: SocialAPI
) : CoroutineScope by MainScope() {

    /**
     * Goes UNLOGIN → LOGINING → LOGINIMING → SYNCHRONUSERINFO → LOGINGED, or starts at CHECKTKEN
     * when a saved account exists. Writes use .value, which LiveData allows only on the main
     * thread, so the constructor, login() and logout() must be called there.
     */
    val statusLiveData = MutableLiveData<LoginStatus>()
    val loginStatus: LiveData<LoginStatus> get() = statusLiveData

    /**
     * The JvmName keeps the property's getter from clashing on the JVM with the explicit
     * getCurrentAccount() below. The private setter also copies every new account into
     * Account.holder, so code that reads the holder sees the same account as this object.
     */
    @get:JvmName("currentAccountValue")
    var currentAccount: Account = Account.empty()
        private set(value) {
            field = value
            Account.holder.set(value)
        }

    fun getCurrentAccount(): Account = currentAccount

    val account: Account get() = currentAccount

    @get:JvmName("userValue")
    val user: User get() = currentAccount.user

    fun getUser(): User = user

    @get:JvmName("tokenValue")
    val token: String get() = currentAccount.token

    fun getToken(): String = token

    @get:JvmName("userIdValue")
    val userId: String get() = currentAccount.userId

    fun getUserId(): String = userId

    val nickname: String get() = user.profile.nickName
    val nickName: String get() = nickname

    /**
     * True only in LOGINGED. During CHECKTKEN, LOGINIMING or SYNCHRONUSERINFO it is false, even
     * though currentAccount already holds the new user.
     */
    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean get() = statusLiveData.value == LoginStatus.LOGINGED

    fun isLoggedIn(): Boolean = isLoggedIn

    /**
     * False whenever the status is not LOGINGED, and false for a null id, because a null never
     * equals the account's String id.
     */
    fun isCurrentUser(userId: String?): Boolean = isLoggedIn && userId == this.userId

    fun isSelf(userId: String?): Boolean = isCurrentUser(userId)

    /**
     * Preferences of the signed-in user, one file per user and name.
     */
    fun getPreferences(name: String): SharedPreferences =
        context.getSharedPreferences(userId + name, Context.MODE_PRIVATE)

    /**
     * The file name is the user id followed by this suffix, so each user gets a separate file. For
     * example, user id "123" gives the name "123_info.xml".
     */
    val infoPreferences: SharedPreferences get() = getPreferences("_info.xml")

    val checkIn = CheckIn()

    val wechat = WeChat()

    fun wechat(): WeChat = wechat

    val aliBinding = AliBinding()

    private val onePass = OnePass()

    fun onePass(): OnePass = onePass

    /**
     * Both the uid and the token must be non-blank. If either is missing or blank, the app starts
     * signed out and does no network call.
     */
    init {
        val uid = preferences.getString(PREFERENCE_KEY_UID, null)
        val savedToken = preferences.getString(PREFERENCE_KEY_TOKEN, null)
        if (uid.isNullOrBlank() || savedToken.isNullOrBlank()) {
            statusLiveData.value = LoginStatus.UNLOGIN
        } else {
            statusLiveData.value = LoginStatus.CHECKTKEN
            // The saved token serves both as the account token and as its NIM token. A saved phone
            // that is missing becomes an empty string.
            val saved = Account(uid)
            saved.token = savedToken
            saved.addToken(Account.TokenType.NIM_TOKEN, savedToken)
            saved.phone = preferences.getString(PREFERENCE_KEY_PHONE, null) ?: ""
            // launch dispatches on the main dispatcher, so signIn runs after the constructor
            // returns, and observers first see CHECKTKEN.
            launch { signIn(saved) }
        }
    }

    /**
     * Signs in with a phone and its SMS code; the status goes to LOGINGED or back to UNLOGIN.
     */
    fun login(phone: String, smsCode: String, openId: String? = null, country: Country = Country.DEFAULT) {
        // The status is set before the coroutine starts, so a screen observing it sees LOGINING at
        // once.
        statusLiveData.value = LoginStatus.LOGINING
        launch {
            // The request runs on the IO dispatcher, and the result comes back on the main thread,
            // where the status may be written.
            when (val result = withContext(Dispatchers.IO) { beesAPI.login(phone, smsCode, openId, country) }) {
                is Either.Left -> {
                    AppLog.logInfo("Log.TAG_LOGIN", "login failed: ${result.value}")
                    statusLiveData.value = LoginStatus.UNLOGIN
                    showFailure(result.value)
                }
                is Either.Right -> signIn(result.value)
            }
        }
    }

    /**
     * Signs in to IM with an account the server gave (after registering), keeping it as the
     * current one. The register screen calls it again until it closes: a call for the account that
     * is signing in, or signed in with IM on, changes nothing.
     */
    fun loginIm(account: Account) {
        launch {
            val status = statusLiveData.value
            // These are the states of a sign-in that is still running.
            val busy = status == LoginStatus.CHECKTKEN || status == LoginStatus.LOGINIMING || status == LoginStatus.SYNCHRONUSERINFO
            // For example, the same userId during CHECKTKEN returns at once. The same userId with
            // LOGINGED and a NIM status of LOGINED also returns. A different userId, or LOGINGED
            // while NIM is not LOGINED, signs in again.
            if (account.userId == currentAccount.userId && (busy || isLoggedIn && nim.status == StatusCode.LOGINED)) return@launch
            signIn(account)
        }
    }

    private suspend fun signIn(account: Account) {
        // The account is kept and saved before the IM login. If that login fails, the status is
        // UNLOGIN but the preferences still hold the uid and token, so the next start tries them
        // again.
        currentAccount = account
        save(account)
        statusLiveData.value = LoginStatus.LOGINIMING
        when (val result = nim.login(account)) {
            is Either.Left -> {
                AppLog.logInfo("Log.TAG_LOGIN", "im login failed: ${result.value}")
                statusLiveData.value = LoginStatus.UNLOGIN
                showFailure(result.value)
            }
            is Either.Right -> {
                // LOGINGED follows syncUserInfo whether or not the overview arrived. A failed
                // overview is only logged, and the account keeps its previous user.
                statusLiveData.value = LoginStatus.SYNCHRONUSERINFO
                syncUserInfo()
                statusLiveData.value = LoginStatus.LOGINGED
            }
        }
    }

    /** A failed sign-in shows on the screen in front, the way that screen shows its failures. */
    private fun showFailure(failure: Failure) {
        ((context as? FlowerLanguageApplication)?.currentActivity as? FailureHandler)?.handleFailure(failure)
    }

    private suspend fun syncUserInfo() {
        // The account is captured first, so the overview is stored on the account it was requested
        // for, even if currentAccount changes while the request runs.
        val account = currentAccount
        when (val result = withContext(Dispatchers.IO) { beesAPI.getUserOverview(account.userId, account) }) {
            is Either.Left -> AppLog.logInfo("Log.TAG_LOGIN", "user info failed: ${result.value}")
            is Either.Right -> account.user = result.value
        }
    }

    fun refreshUserInfo() {
        // Does nothing unless the status is LOGINGED.
        if (!isLoggedIn) return
        launch { syncUserInfo() }
    }

    fun logout(onDone: () -> Unit) {
        // Runs in this order: IM logout, forget the saved keys, empty the account, reset the
        // check-ins, set UNLOGIN, then call onDone on the same thread.
        nim.logout()
        preferences.edit().remove(PREFERENCE_KEY_UID).remove(PREFERENCE_KEY_TOKEN).remove(PREFERENCE_KEY_PHONE).apply()
        currentAccount = Account.empty()
        checkIn.reset()
        statusLiveData.value = LoginStatus.UNLOGIN
        onDone()
    }

    private fun save(account: Account) {
        preferences.edit()
            .putString(PREFERENCE_KEY_UID, account.userId)
            .putString(PREFERENCE_KEY_TOKEN, account.token)
            .putString(PREFERENCE_KEY_PHONE, account.phone)
            .apply()
    }

    /**
     * Today's check-ins of the signed-in user, home and messages.
     */
    inner class CheckIn {
        private val home = MutableLiveData(CheckInStatus.TODO)
        private val messages = MutableLiveData(CheckInStatus.TODO)

        fun homeStatus(): MutableLiveData<CheckInStatus> = home
        fun messagesStatus(): MutableLiveData<CheckInStatus> = messages
        /**
         * postValue lets the check-in screens report completion from any thread. reset() uses
         * .value, so it needs the main thread.
         */
        fun onHomeCheckInDone() = home.postValue(CheckInStatus.DONE)
        fun onMessagesCheckInDone() = messages.postValue(CheckInStatus.DONE)

        fun reset() {
            home.value = CheckInStatus.TODO
            messages.value = CheckInStatus.TODO
        }
    }

    /**
     * Sign-in through WeChat (Umeng share).
     */
    inner class WeChat {
        /**
         * Gets the WeChat openId, token and profile for a WeChat login.
         */
        fun launchWeChat(activity: Activity, onAuthorized: (String, String, String, Avatar, Gender) -> Unit, onError: (Failure) -> Unit) {
            // When the callback's map is null or has no non-blank openid, the result is
            // WeChatInfoError, and onAuthorized is not called.
            ThirdPartyLogin.login(activity, SHARE_MEDIA.WEIXIN, { info ->
                val openId = info?.get("openid")
                if (openId.isNullOrBlank()) {
                    onError(WeChatInfoError)
                } else {
                    // "男" or "1" maps to 1, "女" or "0" maps to 2, and anything else, including a
                    // missing value, maps to 0 before it goes to Gender.fromValue.
                    val gender = Gender.fromValue(when (info["gender"]) { "男", "1" -> 1; "女", "0" -> 2; else -> 0 })
                    // Missing token, name or icon fields become empty strings, and the avatar
                    // carries the same gender as the last argument.
                    onAuthorized(openId, info["accessToken"] ?: "", info["name"] ?: "", Avatar(info["iconurl"] ?: "", gender), gender)
                }
            }, onError)
        }

        /**
         * The openId bound to the account (for cash out and the web pages); with none bound yet,
         * WeChat is asked for one and it is bound first.
         */
        fun fetchOpenId(activity: Activity, onOpenId: (String) -> Unit, onError: (Failure) -> Unit) {
            launch {
                // A failed query goes to onError. A non-blank result is the openId already bound,
                // and a blank one starts the WeChat authorization.
                withContext(Dispatchers.IO) { socialAPI.authQuery(currentAccount, Platform.WECHAT) }.fold(onError) { bound ->
                    if (bound.isNotBlank()) {
                        onOpenId(bound)
                    } else {
                        launchWeChat(activity, { openId, _, name, _, _ ->
                            this@Login.launch {
                                withContext(Dispatchers.IO) { socialAPI.authUpdate(currentAccount, openId, name, Platform.WECHAT) }
                                    .fold(onError) { onOpenId(openId) }
                            }
                        }, onError)
                    }
                }
            }
        }
    }

    /**
     * The Alipay account bound to the signed-in account, for cash out.
     */
    inner class AliBinding {
        /**
         * The bound Alipay account, blank when none is bound.
         */
        suspend fun getAliAuth() = withContext(Dispatchers.IO) { socialAPI.authQuery(currentAccount, Platform.Ali) }

        /**
         * Binds through the same authUpdate call as WeChat, with the Alipay account in place of
         * the openId and the real name in place of the nickname.
         */
        suspend fun bindAliPay(account: String, realName: String) =
            withContext(Dispatchers.IO) { socialAPI.authUpdate(currentAccount, account, realName, Platform.Ali) }
    }

    /**
     * Sign-in with the phone number the mobile carrier vouches for (NetEase one-pass).
     */
    inner class OnePass {
        /**
         * QuickLogin.getInstance is called again on every access, with this context and the
         * business id from the companion.
         */
        private val quickLogin get() = QuickLogin.getInstance(context, ONE_PASS_BUSINESS_ID)

        /**
         * Depends only on network connectivity, not on the carrier or the SIM.
         */
        fun isEnabled(): Boolean = networkHandler.isConnected

        fun authenticate(onSuccess: (AuthResponse) -> Unit, onFailure: (Failure) -> Unit) {
            quickLogin.onePass(object : QuickLoginTokenListener {
                // The carrier token and access code are exchanged with the server on IO. Success
                // or failure of that exchange goes to the matching callback.
                override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                    launch {
                        withContext(Dispatchers.IO) { beesAPI.authISP(YDToken, accessCode) }.fold(onFailure, onSuccess)
                    }
                }

                override fun onGetTokenError(YDToken: String, msg: String) {
                    // The SDK's error text is wrapped as it is, so the user sees that message.
                    onFailure(Failure.CustomFailure(msg))
                }
            })
        }
    }

    companion object {
        /**
         * These keys name the three entries of the preferences passed in; save writes them and
         * logout removes them.
         */
        private const val PREFERENCE_KEY_UID = "Login.PREFERENCE_KEY_UID"
        private const val PREFERENCE_KEY_TOKEN = "Login.PREFERENCE_KEY_TOKEN"
        private const val PREFERENCE_KEY_PHONE = "Login.PREFERENCE_KEY_PHONE"
        private const val ONE_PASS_BUSINESS_ID = "pt1"
    }
}
