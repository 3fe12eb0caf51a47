/*
 * Sets up the Unicorn customer-service SDK and passes the logged-in user's profile to it. init has
 * to run first, because it registers the app key, the notification options and the Glide-based
 * loader. setUserInfo then builds a consult source and a JSON array of labelled user fields, sends
 * the fields to Unicorn and returns the source to the caller.
 */
package com.dalvabex.pt1.support.unicorn

import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.features.login.Login
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import org.json.JSONObject

object UnicornHelper {
    private const val appKey = "YOUR_UNICORN_APP_KEY"

    private fun options(): YSFOptions {
        val option = YSFOptions()
        option.statusBarNotificationConfig = StatusBarNotificationConfig()
        return option
    }

    fun init(application: FlowerLanguageApplication) {
        Unicorn.init(application, appKey, options(), GlideImageLoader(application))
        // Status-bar notifications are switched off right after init, even though options()
        // supplies a notification config.
        Unicorn.toggleNotification(false)
    }

    // Escapes a value for use inside a JSON string literal
    private fun escapeJson(value: String?): String? =
            value?.let { val quoted = JSONObject.quote(it); quoted.substring(1, quoted.length - 1) }

    fun setUserInfo(login: Login): ConsultSource {
        //访客来源，包括页面标题、URL等
        val source = ConsultSource("help","帮助页面","custom information string")
        source.prompt = "链接成功"
        source.vipStaffName = "咚咚客服"

        val ysfUserInfo = YSFUserInfo()
        ysfUserInfo.userId = login.token
        ysfUserInfo.authToken = login.userId
        // escapeJson keeps only the inside of JSONObject.quote, so He said "hi" becomes He said
        // \"hi\" and cannot close the surrounding JSON string early; a null nickname stays null.
        val realName = escapeJson(login.user?.profile?.nickName)
        val mobilePhone = login.currentAccount?.phone
        // A missing motto is sent as "0", and a missing noble title as an empty string.
        val great_number = escapeJson(login.user?.profile?.motto) ?: "0"
        val sex = login.user?.profile?.gender?.desc
        val noble = login.user?.info?.noble?.title ?: ""
        val level = login.user?.info?.level?.level
        //自定义字段
        ysfUserInfo.data = "[{\"key\":\"real_name\", \"value\":\"" + realName +
                "\"},{\"key\":\"mobile_phone\", \"hidden\":false,\"value\":\"" + mobilePhone +
                "\"},{\"index\":0, \"key\":\"account\", \"label\":\"账号ID\", \"value\":\"" + login.token + "\"}" +
                ",{\"index\":1, \"key\":\"great_number\", \"label\":\"靓号ID\", \"value\":\"" + great_number +
                "\"},{\"index\":2, \"key\":\"sex\", \"label\":\"性别\", \"value\":\"" + sex +
                "\"},{\"index\":3, \"key\":\"client\", \"label\":\"客户端\", \"value\":\"Android" +
                "\"},{\"index\":4, \"key\":\"version\", \"label\":\"版本号\", \"value\":\"v1.5.27\"}" +
                ",{\"index\":5, \"key\":\"noble\", \"label\":\"爵位\", \"value\":\"" + noble +
                "\"},{\"index\":6, \"key\":\"level\", \"label\":\"等级\", \"value\":\"" + level+
                "\"},{\"index\":7, \"key\":\"channel\", \"label\":\"渠道\", \"value\":\"vivo" +
                "\"}]" +
                ""
        // Only the user fields are handed to Unicorn here; the consult source is just built and
        // returned for the caller to use.
        Unicorn.setUserInfo(ysfUserInfo)
        return source
    }
}
