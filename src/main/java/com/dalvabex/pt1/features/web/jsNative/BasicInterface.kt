/*
 * Connects a web page to the app. JavaScript calls callApp with an action name and gets a string
 * back, or calls enableBack and the put/get methods to set a back flag and keep values per user.
 * Most actions answer at once from login or chat-room state. getOpenId instead returns an empty
 * string right away and later pushes its result to the page through callWeb, which goes through
 * callJsFunctionWithData on the attached WebView. attach must set activity and webView before
 * closeApp, getOpenId or callWeb can do anything, and destroy clears them.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.content.Intent
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import com.dalvabex.pt1.base.extension.emptyString
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.util.AppLog
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

class BasicInterface(private val login: Login, private val chatRoomStateModel: ChatRoomStateModel, private val sharedPreferences: SharedPreferences) : IWebInterface {
    override var activity: BaseActivity? = null
    override var webView: WebView? = null
    override val platform = "Android"

    /**
     * Starts false and changes only when the page calls enableBack; native code reads it through
     * isBackEnabled.
     */
    private var backEnabled = false

    companion object {}

    override fun attach(activity: BaseActivity?, view: WebView?) {
        super.attach(activity, view)
    }

    @android.webkit.JavascriptInterface
    fun callApp(actionType: String): String {
        AppLog.logInfo("Log.TAG_PROMOTION", "callApp type = $actionType")
        // An unknown action name returns the text "Invalid action type" instead of throwing, so
        // the page gets it as an ordinary string result.
        return when (actionType) {
            "close" -> closeApp()
            "getOpenId" -> getOpenId()
            "getToken" -> getToken()
            "getRoomId" -> getRoomId()
            "getUserId" -> getUserId()
            "getUserName" -> getUserName()
            "getUserGender" -> getUserGender()
            else -> "Invalid action type"
        }
    }

    val isBackEnabled: Boolean get() = backEnabled

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun destroy() {
        detach();
    }

    /**
     * Close App
     * return value is useless
     */
    private fun closeApp(): String {
        // When no activity is attached, nothing is closed, but the page still gets the empty
        // string.
        activity?.finish()
        return String.emptyString()
    }

    /**
     * Open Id
     * return value is useless
     */
    private fun getOpenId(): String {
        // With no attached activity, no fetch starts and the page never gets a callWebSendOpenId
        // call.
        if (activity != null) {
            login.wechat.fetchOpenId(
                activity!!, {
                    AppLog.logInfo("Log.TAG_PROMOTION", "getOpenId result = $it")
                    // JSONObject.quote turns the id into a quoted, escaped JS string literal, so
                    // it is a valid argument in the evaluated call; for example, abc becomes
                    // "abc".
                    callWeb("callWebSendOpenId", JSONObject.quote(it))
                }, {
                    // On failure the page still gets the callback, with the empty literal "" as
                    // its argument.
                    callWeb("callWebSendOpenId", JSONObject.quote(String.emptyString()))
                }
            )
        }
        return String.emptyString()
    }

    @JavascriptInterface
    fun enableBack(d: Boolean) {
        backEnabled = d
    }

    @JavascriptInterface
    fun putBoolean(key: String, value: Boolean) {
        AppLog.logInfo("putBoolean", "key==" + key + ",value==" + value);
        // The key is userId followed by the page's key; with userId "42" and key "seen" the entry
        // is "42seen". The boolean is saved as "true" or "false", so getValue can read every entry
        // with getString.
        sharedPreferences.edit().putString(login.userId + key, value.toString()).apply()
    }

    @JavascriptInterface
    fun putString(key: String, value: String) {
        AppLog.logInfo("putString", "key==" + key + ",value==" + value);
        sharedPreferences.edit().putString(login.userId + key, value.toString()).apply()
    }

    @JavascriptInterface
    fun putInt(key: String, value: Int) {
        AppLog.logInfo("putInt", "key==" + key + ",value==" + value);
        sharedPreferences.edit().putString(login.userId + key, value.toString()).apply()
    }

    @JavascriptInterface
    fun getValue(key: String): String? {
        // A key never stored gives "" instead of null, because of the default passed here.
        val value = sharedPreferences.getString(login.userId + key, "")
        AppLog.logInfo("getValue", "key==" + key + ",value==" + value);
        return value
    }

    /**
     * Token
     */
    private fun getToken(): String {
        AppLog.logInfo("WebInterface", "Token requested");
        return login.token
    }

    /**
     * UserId
     */
    private fun getUserId(): String {
        AppLog.logInfo("WebInterface", "userId==" + login.userId);
        return login.userId
    }


    private fun getUserName(): String {
        AppLog.logInfo("WebInterface", "nickName==" + (login.user.profile.nickName ?: ""));
        return login.user.profile.nickName ?: ""
    }

    /**
     * RoomId
     */
    private fun getRoomId(): String {
        AppLog.logInfo(
            "WebInterface", "RoomId==" + if (chatRoomStateModel.isJoined) chatRoomStateModel.roomId else "0"
        );
        // While not joined to a room, the page gets "0" rather than a stale roomId.
        return if (chatRoomStateModel.isJoined) chatRoomStateModel.roomId else "0"
    }


    /**
     * UserGender
     */
    private fun getUserGender(): String {
        return login.user.profile.gender.toMessageString()
    }

    /**
     * Forwards a key press to the page
     */
    fun onKeyDown(keyCode: Int) {
        // keyCode goes in as a bare number literal, so pressing key 4 evaluates onKeyDown(4).
        callWeb("onKeyDown", keyCode)
    }

    /**
     * Each argument's toString is inserted as raw JavaScript, so string data must already be
     * quoted, as getOpenId does with JSONObject.quote.
     */
    fun <T> callWeb(actionType: String, vararg data: T) {
        callJsFunctionWithData(actionType, *data)
    }
}
