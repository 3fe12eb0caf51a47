/*
 * Builds the app's dependencies by hand around the application passed in: Retrofit clients, API
 * proxies, preferences, the database and chat-room services. The four Retrofit builders differ in
 * base URL and in which converters and call adapters they register. The provide methods turn
 * whichever Retrofit the caller passes into a typed API proxy, so that Retrofit decides the
 * endpoint and serialization. The remaining provide methods hand back a given implementation as
 * its interface type. The module stores only the application, and each Retrofit builder call
 * creates a new Retrofit.
 */
package com.dalvabex.pt1.base.component

import android.content.Context
import android.content.SharedPreferences

import com.google.protobuf.ExtensionRegistryLite
import com.netease.nim.uikit.common.activity.ToolBarOptions
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.api.chatroom.HiveService
import com.dalvabex.pt1.api.push.PushService
import com.dalvabex.pt1.api.report.ReportService
import com.dalvabex.pt1.api.report.NoticeService
import com.dalvabex.pt1.api.report.FansClubApi
import com.dalvabex.pt1.api.shop.ShopApi
import com.dalvabex.pt1.api.social.SocialApi
import com.dalvabex.pt1.api.user.ShopService
import com.dalvabex.pt1.api.user.UserApi
import com.dalvabex.pt1.base.platform.MetaCache
import com.dalvabex.pt1.db.AppDatabase
import com.dalvabex.pt1.db.DataBaseManage
import com.dalvabex.pt1.features.chatroom.ChatRoomRepository
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService
import com.dalvabex.pt1.features.messages.p2p.P2pToolBarOptions
import com.dalvabex.pt1.network.OkHttpClientFactory
import com.dalvabex.pt1.support.nim.NIMChatRoomManageAPI
import com.dalvabex.pt1.support.nim.NIMChatRoomMessageAPI

import retrofit2.Retrofit

class ServiceModule constructor(private val application: FlowerLanguageApplication) {
    companion object {
    }

    /**
     * The Context parameter shadows the stored application property, so the cache is built from
     * whatever context the caller passes, not from the module's own application.
     */
    fun createMetaCache(
        application: Context
    ): MetaCache {
        return MetaCache(application)
    }

    fun getApplication(): Context {
        return application
    }

    /**
     * Retrofit asks converter factories in registration order: the protobuf converter claims
     * protobuf message types and everything else falls through to Gson. No RxJava adapter is
     * registered, so interfaces created from this Retrofit cannot return RxJava types.
     */
    fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Constants.ApiUrls.server)
            .client(OkHttpClientFactory.createClient())
            .addConverterFactory(retrofit2.converter.protobuf.ProtoConverterFactory.createWithRegistry(ExtensionRegistryLite.getEmptyRegistry()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
    }

    /**
     * Protobuf is the only added converter, so other body types must be ones Retrofit converts
     * itself, or the method fails when first used. The RxJava2 adapter lets these interfaces
     * return Observable-style types.
     */
    fun createLoggingRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Constants.ApiUrls.hive)
            .client(OkHttpClientFactory.createClient())
            .addConverterFactory(retrofit2.converter.protobuf.ProtoConverterFactory.createWithRegistry(ExtensionRegistryLite.getEmptyRegistry()))
            .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Protobuf only and no RxJava adapter, so interfaces served by this client need protobuf or
     * Retrofit built-in body types and Call-style return types.
     */
    fun createDefaultRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Constants.ApiUrls.defaultUrl)
            .client(OkHttpClientFactory.createClient())
            .addConverterFactory(retrofit2.converter.protobuf.ProtoConverterFactory.createWithRegistry(ExtensionRegistryLite.getEmptyRegistry()))
            .build()
    }

    /**
     * Android caches preference instances by name, so every call returns the same app-private
     * object.
     */
    fun getConfigPreferences(): SharedPreferences = application.getSharedPreferences(
        "config.xml",
        Context.MODE_PRIVATE
    )

    /**
     * No converter factories are added, so only Retrofit's built-in body types, such as raw
     * response bodies, work here.
     */
    fun createPlainRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Constants.ApiUrls.hive)
            .client(OkHttpClientFactory.createClient())
            .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * The returned interface type, not the method name, identifies the API being created.
     */
    fun provideTyrantService(retrofit: Retrofit): FansClubApi = retrofit.create(FansClubApi::class.java)

    fun provideUmbrellaService(retrofit: Retrofit): ShopApi = retrofit.create(ShopApi::class.java)

    fun provideAliceService(retrofit: Retrofit): ShopService = retrofit.create(ShopService::class.java)

    fun provideBeesService(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    fun provideSocialService(retrofit: Retrofit): SocialApi = retrofit.create(SocialApi::class.java)

    /**
     * Returns the instance DataBaseManage already holds; nothing is created here.
     */
    fun provideDatabase(): AppDatabase = DataBaseManage.appDatabase

    fun provideHiveService(retrofit: Retrofit): HiveService = retrofit.create(HiveService::class.java)

    fun provideReportService(retrofit: Retrofit): ReportService = retrofit.create(ReportService::class.java)

    fun provideTopicService(retrofit: Retrofit): NoticeService = retrofit.create(NoticeService::class.java)

    fun providePushService(retrofit: Retrofit): PushService = retrofit.create(PushService::class.java)

    /**
     * Only an upcast, so consumers asking for ToolBarOptions receive the P2P implementation.
     */
    fun provideP2pToolBarOptions(p2pToolBarOptions: P2pToolBarOptions): ToolBarOptions {
        return p2pToolBarOptions
    }

    /**
     * The NIM manage API is exposed as the repository keyed by String.
     */
    fun provideChatRoomManager(manageAPI: NIMChatRoomManageAPI): ChatRoomRepository<String> {
        return manageAPI
    }

    fun provideChatRoomMessageApi(messageAPI: NIMChatRoomMessageAPI): ChatRoomMessageService {
        return messageAPI
    }

}
