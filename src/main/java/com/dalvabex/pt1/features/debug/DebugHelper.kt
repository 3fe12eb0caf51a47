/*
 * Holds the debug and engineering switches that other code reads through the shared instance, and
 * shows the engineering menu. Engineering mode counts only in debug builds and is turned on by a
 * typed command in handleCommand. Once it is on, showEngineeringOptions lists actions as
 * SimpleOption entries, and showOptionMenu maps the chosen index back to the matching action.
 * Stealth depends on engineering mode, so turning engineering off also ends stealth.
 */
package com.dalvabex.pt1.features.debug

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.extension.disable
import com.dalvabex.pt1.base.extension.enable
import com.dalvabex.pt1.base.extension.selector
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.extension.toggle
import com.dalvabex.pt1.base.platform.MetaCache
import com.dalvabex.pt1.base.platform.dialog.SimpleOption
import com.dalvabex.pt1.domain.BanBanGrade
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.chatroom.badge.UserBadgeDialog
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.TeamSwitch
import com.dalvabex.pt1.features.web.WebActivity
import com.tencent.bugly.crashreport.CrashReport

class DebugHelper(
    private val login: Login,
    private val metaCache: MetaCache,
    beesAPI: BeesAPI,
    private val teamSwitch: TeamSwitch
) {

    /**
     * 工程模式是否启用
     */
    private val engineeringMode = MutableLiveData<Boolean>()

    /**
     * 隐身状态是否启用
     */
    val stealthLiveData = MutableLiveData<Boolean>()

    /**
     * Plain fields rather than LiveData, so flipping them from the menu notifies no observers;
     * readers must poll the current value.
     */
    var isDebugMode = false
    var freeMicEnabled = false
    var avatarFrameDebug = false

    /**
     * 是否工程模式
     */
    val isEngineeringMode
        get() = Constants.BuildInfo.instance.isDebug && engineeringMode.value == true

    /**
     * 是否隐身模式
     */
    val isStealthEnabled
        get() = isEngineeringMode && stealthLiveData.value == true

    /**
     * The newest instance replaces any earlier one in the companion.
     */
    init {
        instance = this
    }

    fun appendTimestamp(url: String): String {
        // 避免缓存影响
        val timestamp = Time.now().toString()
        // A query string decides the separator: "a/b" becomes "a/b?123" and "a/b?x=1" becomes
        // "a/b?x=1&123", with the timestamp added as a bare token without a key.
        return if (!url.contains('?')) {
            "$url?$timestamp"
        } else {
            "$url&$timestamp"
        }
    }

    /**
     * Matches the whole query exactly and case-sensitively; true means the command was handled,
     * false lets the caller treat the text as an ordinary query.
     */
    fun handleCommand(context: Context, query: String): Boolean {
        when (query) {
            "SWITCH TEAM ON" -> {
                teamSwitch.open()
                context.shortToast("")
            }
            "SWITCH TEAM OFF" -> {
                teamSwitch.close()
                context.shortToast("")
            }
            "SWITCH ENGINEERING MODE ON" -> {
                // On release builds the command is reported as not handled, so it falls through to
                // the caller.
                if (!Constants.BuildInfo.instance.isDebug) {
                    // 不处理
                    return false
                }
                engineeringMode.enable()
                context.shortToast("已启用工程模式")
            }
            else -> return false
        }
        return true
    }

    fun showEngineeringOptions(context: Context) {
        // Guards direct callers too, so the menu never opens outside engineering mode.
        if (!isEngineeringMode) {
            return
        }
        showOptionMenu(
            context, listOf(
                SimpleOption("") { stealthLiveData.toggle() },

                SimpleOption("") { isDebugMode = !isDebugMode },

                SimpleOption("调试头像框比例") {
                    val intent = Intent(context, CheckAvatarActivity::class.java)
                    context.startActivity(intent)
                },

                SimpleOption("") { avatarFrameDebug = !avatarFrameDebug },

                SimpleOption("") { toggleIncognito(context) },

                SimpleOption("") { },

                SimpleOption("") {
                    context.startActivity(
                        WebActivity.createIntent(
                            context, "http://debugtbs.qq.com",
                            "", false
                        )
                    )
                },

                SimpleOption("电台自由上麦") { freeMicEnabled = !freeMicEnabled },

                SimpleOption("") { showBanBanGradeOptions(context) },

                SimpleOption("${login.currentAccount?.user?.info?.banban}") {},

                SimpleOption("") {
                    UserBadgeDialog(context).show()
                },

                SimpleOption("") {
                    // 发送崩溃
                    CrashReport.testJavaCrash()
                },

                SimpleOption("") { metaCache.clear() },

                SimpleOption("") { engineeringMode.disable() }

            )
        )
    }


    private fun toggleIncognito(context: Context) {
        // The new value is the inverse of the current supervisor flag, and the toast shows that
        // new value.
        val isCelebrity = !login.user.info.supervisor
        login.user.info.setSupervisor(isCelebrity)
        context.shortToast("开启隐身模式：$isCelebrity")
    }

    private fun showBanBanGradeOptions(context: Context) {
        showOptionMenu(
            context,
            BanBanGrade.values().map { grade ->
                SimpleOption(grade.desc) { login.currentAccount!!.user!!.info.setBanbanGrade(grade) }
            }
        )
    }

    private fun showOptionMenu(context: Context, options: List<SimpleOption>) {
        val items = options.map { option -> option.title }
        // The titles are built in the same order as the options, so the selected index picks the
        // matching action.
        context.selector("", items) { _, index ->
            options[index].action()
        }
    }

    enum class PolicyMode {
        NORMAL,
        ALL_ON,
        ALL_OFF
    }

    companion object {
        @Volatile
        lateinit var instance: DebugHelper
            private set
    }

}
