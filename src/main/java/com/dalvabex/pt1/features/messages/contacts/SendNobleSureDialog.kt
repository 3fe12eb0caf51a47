/*
 * Confirms and carries out gifting a noble product to a chat contact. On creation the dialog
 * widens to the app display width, looks the product up by nobleId and, only when one is found,
 * fills the prompt and wires both buttons. Send builds one Donate entry and hands it to
 * personalProperty.sendProduct. That call's callback then posts a custom P2P gift message,
 * dismisses the dialog and runs call.
 */
package com.dalvabex.pt1.features.messages.contacts

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Checkable
import android.widget.TextView
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.appDisplayWidthPx
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.model.Contacts
import com.dalvabex.pt1.features.messages.p2p.action.gift.GiftAttachment
import com.dalvabex.pt1.features.messages.p2p.action.gift.GiftMessage

class SendNobleSureDialog(val activity: Context,
                          val contacts: Contacts,
                          val nobleId: Int,
                          val login: Login,
                          val personalProperty: PersonalProperty,
                          val serviceManager: ServiceManager,
                          val call: () -> Unit) : BaseDialog(activity, R.layout.dialog_send_noble_sure) {

    override fun onCreate(savedInstanceState: Bundle?) {
        with(WindowManager.LayoutParams()) {
            // Starts from the current window attributes so that only the width changes when they
            // are assigned back.
            copyFrom(window?.attributes)
            width = this@SendNobleSureDialog.context.appDisplayWidthPx()
            window?.attributes = this
        }
        window?.setBackgroundDrawableResource(R.color.window_clear)
        setCanceledOnTouchOutside(true)
        // When this is null, the message text and both button listeners are left unset.
        val product = MetaData.apiPolicy.getProductById(nobleId)
        if (product != null) {
            findViewById<TextView>(R.id.message).text = "${"你将赠送" + contacts.contactsInfo.name + product.title}（30天）"
            findViewById<TextView>(R.id.send).setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignores taps within 500 ms of the last recorded one; with taps at 1000 and 1400
                // ms, the second is skipped, while Checkable views always pass.
                if ((currentTimeMillis - it.getLastClickTime()) > 500 || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    val list = listOf(Donate(product.id, contacts.contactsInfo.userId, contacts.contactsInfo.name, login.token, login.nickname, 1))
                    personalProperty.sendProduct(product, list) {
                        // Runs only inside sendProduct's callback, so the chat message, dismissal
                        // and call follow that step.
                        val giftMessage = GiftMessage(product.icon,
                                product.title, 1, 1, login.token, contacts.contactsInfo.userId)
                        val giftAttachment = GiftAttachment(giftMessage)
                        // The text reuses giftCount and giftTitle from giftMessage, so it matches
                        // the attachment.
                        val msg = MessageBuilder.createCustomMessage(contacts.contactsInfo.userId, SessionTypeEnum.P2P,
                                "我送了你${giftMessage.giftCount}个${giftMessage.giftTitle}", giftAttachment)
                        serviceManager.messageService.sendMessage(msg)
                        dismiss()
                        call.invoke()
                    }
                }
            }
            findViewById<TextView>(R.id.cancel).setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Applies the same 500 ms debounce as the send button.
                if ((currentTimeMillis - it.getLastClickTime()) > 500 || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    dismiss()
                }
            }
        }
    }
}
