/*
 * Posts system notifications for greetings, chat messages and room topics, and shows a
 * banner-style toast at the top of the screen. Each notification function registers its channel on
 * Android O and later, builds the notification with the launcher icon and default sound, vibration
 * and lights, and attaches a PendingIntent that sends a tap to a receiver or to DelegateService.
 * Each kind is posted under its own fixed ID, so a new one replaces the previous one of that kind.
 */
package com.dalvabex.pt1.features.messages.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.features.delegate.Delegate
import com.dalvabex.pt1.features.delegate.DelegateService
import com.dalvabex.pt1.features.delegate.DelegateType
import com.dalvabex.pt1.features.messages.agreement.SystemAgreementMsg
import com.dalvabex.pt1.util.KeyboardUtils

/**
 * Notifies of a greeting and hides the message body, showing only the sender's nickname as the
 * title; a tap goes through GreetMsgClickReceiver.
 */
fun Context.showNotRespondedNotification(iMMessage: IMMessage) {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // 通知渠道的id
    val moverChannelId = "NotResponded"
    // 用户可以看到的通知渠道的名字.
    val moverChannelName = "消息提醒"
    // 渠道的重要性
    val importance = NotificationManager.IMPORTANCE_HIGH
    // Channels exist only from Android O; registering an id that already exists keeps the existing
    // channel, so repeating this on every call is allowed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mChannel =
            NotificationChannel(moverChannelId, moverChannelName, importance)
        notificationManager.createNotificationChannel(mChannel)
    }
    val notificationBuilder = NotificationCompat.Builder(this, moverChannelId).apply {
        setContentText("您收到一条新的打招呼")//不显示具体内容
        setContentTitle(iMMessage.fromNick)//新的标题
        setWhen(System.currentTimeMillis())
        setSmallIcon(R.mipmap.ic_launcher)
        setDefaults(Notification.DEFAULT_ALL)
        val greetMsgClickIntent = Intent(this@showNotRespondedNotification, GreetMsgClickReceiver::class.java)
        // The intent carries no extras, so request code 0 with FLAG_UPDATE_CURRENT always yields
        // the same PendingIntent content.
        val pendingIntent =
            PendingIntent.getBroadcast(
                this@showNotRespondedNotification,
                0,
                greetMsgClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        setContentIntent(pendingIntent)
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        setLargeIcon(bitmap)
        setAutoCancel(true)
    }.build()

    // ID 5 keeps one greeting notification at a time.
    notificationManager.notify(5, notificationBuilder)
}

/**
 * Notifies of a message in a conversation; the tap intent carries the sender's account as
 * contactId for P2pMsgClickReceiver.
 */
fun Context.showRespondedNotification(iMMessage: IMMessage) {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // 通知渠道的id
    val moverChannelId = "p2p"
    // 用户可以看到的通知渠道的名字.
    val moverChannelName = "消息提醒"
    // 渠道的重要性
    val importance = NotificationManager.IMPORTANCE_HIGH
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mChannel =
            NotificationChannel(moverChannelId, moverChannelName, importance)
        notificationManager.createNotificationChannel(mChannel)
    }
    // Text and image messages get a fixed summary instead of their body, while any other message
    // type shows iMMessage.content unchanged.
    val content = if (iMMessage.msgType == MsgTypeEnum.text) {
        "收到一条新的消息"
    } else if (iMMessage.msgType == MsgTypeEnum.image) {
        "收到一张图片"
    } else {
        iMMessage.content
    }
    val notificationBuilder = NotificationCompat.Builder(this, moverChannelId).apply {
        setContentText(content)
        setContentTitle(iMMessage.fromNick)//新的标题
        setWhen(System.currentTimeMillis())
        setSmallIcon(R.mipmap.ic_launcher)
        setDefaults(Notification.DEFAULT_ALL)
        //构造intent
        val intent = Intent(this@showRespondedNotification, P2pMsgClickReceiver::class.java)
        intent.putExtra("contactId", iMMessage.fromAccount)
        // Request code 0 with FLAG_UPDATE_CURRENT makes this one PendingIntent have its contactId
        // overwritten by the newest sender, which matches ID 3 showing only the newest message.
        val pendingIntent = PendingIntent.getBroadcast(
            this@showRespondedNotification,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        setContentIntent(pendingIntent)
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        setLargeIcon(bitmap)
        setAutoCancel(true)
    }.build()

    notificationManager.notify(3, notificationBuilder)
}

/**
 * 通知房间话题开始, 点击加入房间
 */
fun Context.showBookTopicNotification(msg: SystemAgreementMsg) {
    val notificationManager = NotificationManagerCompat.from(this)
    // 通知渠道的id
    val moverChannelId = "BookTopic"
    // 用户可以看到的通知渠道的名字.
    val moverChannelName = "消息提醒"
    // 渠道的重要性
    val importance = NotificationManager.IMPORTANCE_HIGH
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mChannel =
            NotificationChannel(moverChannelId, moverChannelName, importance)
        notificationManager.createNotificationChannel(mChannel)
    }
    val notificationBuilder = NotificationCompat.Builder(this, moverChannelId).apply {
        setContentText(msg.showContent)
        setContentTitle(msg.roomName + "聊起来了你还不快去")//新的标题
        setWhen(System.currentTimeMillis())
        setSmallIcon(R.mipmap.ic_launcher)
        setDefaults(Notification.DEFAULT_ALL)
        //构造intent
        val data = Delegate(
            DelegateType.JOIN_ROOM, msg.roomId
        )
        // The tap starts DelegateService with a JOIN_ROOM Delegate for msg.roomId instead of
        // opening an activity directly.
        val intent = DelegateService.createIntent(
            this@showBookTopicNotification,
            data
        )
        // getService matches the service intent built above, and FLAG_UPDATE_CURRENT lets a later
        // topic notification replace the extras of the shared PendingIntent.
        val pendingIntent = PendingIntent.getService(
            this@showBookTopicNotification,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        setContentIntent(pendingIntent)
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        setLargeIcon(bitmap)
        // Auto-cancel is off, so the notification stays after a tap until it is dismissed or
        // replaced under ID 6.
        setAutoCancel(false)
        // Priority takes effect below Android O, where channel importance does not exist.
        setPriority(NotificationCompat.PRIORITY_HIGH)
    }
    notificationManager.notify(6, notificationBuilder.build())
}

/**
 * 在屏幕顶部以Toast形式显示消息
 */
fun Context.showTopNotification(msg: String) {
    val toast = Toast(this)
    val view = View.inflate(this, R.layout.layout_notification, null)
    // The full screen width and an 88dp height are set on toastParent so the custom layout spans
    // the screen.
    val width = KeyboardUtils.getScreenWidth()
    val toastParent = view.findViewById<FrameLayout>(R.id.toastParent)
    toastParent.layoutParams = ViewGroup.LayoutParams(width, DensityUtils.dpToPx(88).toInt())
    val msgTv = view.findViewById<TextView>(R.id.msg)
    msgTv.text = msg
    toast.duration = Toast.LENGTH_LONG
    toast.view = view
    // TOP with FILL_HORIZONTAL and zero offsets pins the toast to the top edge, stretched across
    // the width.
    toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
    toast.show()
}
