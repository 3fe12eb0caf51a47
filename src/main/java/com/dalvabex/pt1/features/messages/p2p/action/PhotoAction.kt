package com.dalvabex.pt1.features.messages.p2p.action

import android.content.Intent
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.widgets.picture.CropOption
import com.dalvabex.pt1.base.widgets.picture.MediaHelper
import com.dalvabex.pt1.base.widgets.picture.MediaPickerConfig
import com.dalvabex.pt1.base.widgets.picture.PickerFinishListener
import com.dalvabex.pt1.util.AppLog
import java.io.File

class PhotoAction private constructor(private val p2PAction: P2pAction) : BaseAction(p2PAction.iconId, p2PAction.titleResId), PickerFinishListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The code is wrapped with makeRequestCode, the same way onClick wraps it, so mediaHelper
        // sees the codes it started with.
        mediaHelper.onActivityResult(makeRequestCode(requestCode), resultCode, data)
    }

    override fun onClick() {
        // Throws if the action has no activity yet.
        var activity = activity!!
        // The pick and crop codes must stay distinct so their results are routed apart.
        val pickRequestCode = makeRequestCode(110)
        val cropRequestCode = makeRequestCode(111)
        val cropOption: CropOption? = CropOption(activity, requestCode = cropRequestCode)
        mediaHelper.choose(activity, MediaPickerConfig.ImageConfig(activity, requestCode = pickRequestCode, cropOption = cropOption, finishListener = this))
    }

    /**
     * Null entries are skipped. Each file is sent as its own image message.
     */
    override fun pickerFinish(files: ArrayList<File?>) {
        files.forEach {
            AppLog.logInfo("PhotoAction","file===${it?.absolutePath}")
            it?.let {
                var message: IMMessage
                // Chat rooms need the chat-room builder. Every other session uses this action's
                // sessionType.
                if (container?.sessionType == SessionTypeEnum.ChatRoom) {
                    message = ChatRoomMessageBuilder.createChatRoomImageMessage(account, it, it.name)
                } else {
                    message = MessageBuilder.createImageMessage(account, sessionType, it, it.name)
                }
                //易盾反垃圾功能，防止发送的消息被判定为垃圾消息而静默丢弃
                val option = NIMAntiSpamOption()
                option.enable = true // 开启易盾反垃圾功能
                message.setNIMAntiSpamOption(option)
                //发送消息
                sendMessage(message)
            }
        }
    }

    companion object {
        private const val iconId = R.drawable.ic_ac_photo
        private const val titleId = R.string.photo
        /**
         * Lives in the companion, so every PhotoAction shares this one helper.
         */
        private val mediaHelper: MediaHelper = MediaHelper()

        fun create(): PhotoAction {
            val p2pAction = P2pAction(iconId, titleId)
            return PhotoAction(p2pAction)
        }
    }
}
