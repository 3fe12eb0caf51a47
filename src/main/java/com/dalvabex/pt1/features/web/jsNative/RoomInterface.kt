/*
 * Lets an in-room H5 plugin act in the current chat room as the logged-in user. showSticker turns
 * a sticker title into a sticker message. showTopic posts a topic as a text message and, when
 * asked, also saves it as the room topic. Both report the action to TalkingData with the room id.
 * Sending and reporting run in coroutines on Dispatchers.Default, so the JavaScript call returns
 * before they finish.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.content.Intent
import android.webkit.JavascriptInterface
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.toChatRoomUserInfo
import com.dalvabex.pt1.domain.Sticker
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.message.StickerMessage
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 房间内H5插件的JS交互
 */
class RoomInterface(
    private val login: Login,
    private val chatRoomStateModel: ChatRoomStateModel,
    private val personalProperty: PersonalProperty
) : IWebInterface {
    private val interfaceName = "ChatRoom"

    override var activity: BaseActivity? = null
    override var webView: WebView? = null


    override fun destroy() {
        super.destroy()
    }


    /**
     * 弹网页发送表情
     */
    @JavascriptInterface
    fun showSticker(stickerTitle: String) {
        AppLog.logInfo("RoomInterface", "called showSticker($stickerTitle)")
        // The call ends silently if there is no logged-in user, no chat-room identity can be built
        // for them, or Sticker.resolve does not recognise the title.
        val user = login.getUser() ?: return
        val speaker = user.toChatRoomUserInfo(personalProperty) ?: return
        Sticker.resolve(stickerTitle)?.let { sticker ->
            CoroutineScope(Dispatchers.Default).launch {
                chatRoomStateModel.messageController.sendMessage(
                    StickerMessage(sticker, speaker)
                )
                // This comes after sendMessage in the same coroutine, so the report follows the
                // send and is skipped if the send throws.
                TalkingDataHelper.reportPluginSticker(
                    chatRoomStateModel.roomId,
                    stickerTitle
                )
            }
        }
    }

    /**
     * 弹网页更换房间话题
     */
    @JavascriptInterface
    fun showTopic(topic: String, sustained: Boolean, prefix: String) {
        // Only trailing CR and LF characters are stripped, so a topic ending in CR LF loses both
        // while leading or inner line breaks stay.
        val realTopic = topic.trimEnd('\n', '\r')
        AppLog.logInfo("RoomInterface", "called showTopic($topic, $sustained)")
        if (sustained) {
            // The saved topic and the text message run in separate coroutines, so neither waits
            // for the other and their order is not fixed.
            CoroutineScope(Dispatchers.Default).launch {
                val manageApi = chatRoomStateModel.manageApi
                manageApi.setTopic(chatRoomStateModel.externalRoomId2, realTopic)
            }
        }
        CoroutineScope(Dispatchers.Default).launch {
            chatRoomStateModel.messageController.sendTextMessage(prefix + realTopic)
            TalkingDataHelper.reportPluginTopicSelect(
                chatRoomStateModel.roomId,
                topic
            )
        }
    }

    override fun attach(activity: BaseActivity?, view: WebView?) {
        super.attach(activity, view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }



    override val platform: String get() = interfaceName
}
