package com.dalvabex.pt1

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import com.dalvabex.pt1.domain.Time
import java.io.File
import java.util.Calendar

/**
 * App-wide settings: server addresses, error codes, web pages, build facts and file names.
 * init(context) runs first thing in FlowerLanguageApplication.onCreate, before BuildInfo.instance or
 * FilePaths.instance are read.
 */
object Constants {

    fun init(context: Context) {
        BuildInfo.instance = BuildInfo(context.applicationContext)
        FilePaths.instance = FilePaths(context.applicationContext)
    }

    /**
     * The servers the app talks to. All of them default to this machine; the system property
     * "pt1.server" (e.g. "http://10.0.2.2:8080/") points them elsewhere. Each must end with "/".
     */
    object ApiUrls {
        var server: String = System.getProperty("pt1.server") ?: "http://127.0.0.1:8080/"
        var hive: String = System.getProperty("pt1.server.hive") ?: server
        var defaultUrl: String = System.getProperty("pt1.server.default") ?: server

        /** The object storage (Aliyun OSS) endpoint uploads go to; "pt1.oss" points it elsewhere (e.g. the backend stand-in). */
        var oss: String = System.getProperty("pt1.oss") ?: "https://oss-cn-hangzhou.aliyuncs.com"
    }

    enum class ErrorCode(val code: Int, val message: String) {
        ServerError(1000, "服务器错误"),
        ServerBusy(1001, "服务器繁忙，请稍后重试"),
        EmptyData(1002, "数据为空"),
        NetworkConnectionError(1003, "网络未连接"),
        MusicSearchUnavailable(1004, "音乐搜索服务不可用"),
        RankDataError(1005, "排行榜数据错误")
    }

    /**
     * Test runs against a debuggable build; both use the web pages of ApiUrls.server.
     */
    enum class Environment {
        Test, Production;

        val skillAuthUrl get() = ApiUrls.server + "web/skill_auth"
        val lvExplainPath get() = ApiUrls.server + "web/lv_explain"
        val bureauofeightBaseUrl get() = ApiUrls.server
        val topicInfoPath get() = "web/topic_info"
    }

    val environment: Environment
        get() = if (BuildInfo.instance.isDebug) Environment.Test else Environment.Production

    class HelpUrls {
        val agreementUrl get() = ApiUrls.server + "web/agreement"
        val privacyPolicyUrl get() = ApiUrls.server + "web/privacy_policy"
        val fanclubUrl get() = ApiUrls.server + "web/user_rule"
        val helpUrl get() = ApiUrls.server + "web/help"
        val faqUrl get() = ApiUrls.server + "web/withdraw_faq"
        val cancelAccountUrl get() = ApiUrls.server + "web/cancel_account"
        val nobilityBoxUrl get() = ApiUrls.server + "web/nobility_box"

        fun getAgreement() = ApiUrls.server + "web/publish_rule"

        object FansClubUrls {
            fun getFanclubUrl() = ApiUrls.server + "web/fans_club"
        }

        companion object {
            val instance = HelpUrls()
        }
    }

    /**
     * isDebug follows the manifest's debuggable flag, channel its APP_CHANNEL meta-data ("" when
     * unset).
     */
    class BuildInfo(context: Context) {
        val isDebug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val channel: String = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("APP_CHANNEL") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        companion object {
            lateinit var instance: BuildInfo
        }
    }

    object AppChannel {
        val channelId get() = BuildInfo.instance.channel
    }

    class FilePaths(private val context: Context) {
        val recordingPath = "recording.m4a"
        val compressedPhotoPath = "compressed.jpg"
        val cameraPhotoPath = "camera.jpg"
        val photoPath = "photo.jpg"
        val avatarPath = "avatar.jpg"
        val photoFormat = Bitmap.CompressFormat.JPEG

        fun getImagesAbsoluteDir(): String =
            File(context.getExternalFilesDir(null) ?: context.filesDir, "images").absolutePath

        companion object {
            lateinit var instance: FilePaths

            /**
             * Today eighteen years ago, the birth date a new account starts with.
             */
            val eighteenYearsAgo: Time
                get() = Time(Calendar.getInstance().apply { add(Calendar.YEAR, -18) })
        }
    }

    /**
     * Seat timer lengths offered to room admins, in seconds.
     */
    class DurationOptions {
        val durationOptions = listOf(30, 60, 180, 300, 600)

        companion object {
            val instance = DurationOptions()
        }
    }
}
