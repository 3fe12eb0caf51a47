/*
 * Posts and cancels the app's single ongoing chat-room notification. showChatRoomNotification
 * loads the room cover through Glide. When the load succeeds or fails, it builds the notification
 * and its channel and hands both to showNotification. showNotification registers the channel on
 * Android 8.0+ and posts under the given ID. The notification's buttons broadcast to
 * ChatRoomNotificationClickReceiver, with ACTION_RETURN carrying the room ID or ACTION_CLOSE.
 * Cancelling goes straight to the system NotificationManager, either by ID or for all.
 */
package com.dalvabex.pt1.features.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvabex.pt1.R
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.util.AppLog

/**
 * The application context fetches the NotificationManager once at construction and is the default
 * context for cancel and chat-room calls.
 */
class NotificationHelper(private val applicationContext: Context) {

    private val notificationManager = getNotificationManager(applicationContext)

    private val notifications = mutableMapOf<Int, NotificationModel>()

    fun showNotification(context: Context, id: Int, notification: Notification, channel: NotificationChannel?) {
        // Only the first model for an ID is kept. A later post under the same ID, such as a second
        // room under NOTIFICATION_ID_CHATROOM, still replaces the shown notification but leaves
        // this entry unchanged.
        if (notifications[id] == null) {
            notifications[id] = NotificationModel(id, notification, channel)
        }
        // The channel is registered before notify, so on 8.0+ a notification built for that
        // channel ID has a channel to post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel?.let { channel ->
                notificationManager.createNotificationChannel(channel)
            }
        }
        notificationManager.notify(id, notification)
    }

    /**
     * Passing NOTIFICATION_ID_CHATROOM removes the chat-room notification even though it is
     * ongoing, since ongoing only blocks the user from dismissing it.
     */
    fun cancelNotification(context: Context = this.applicationContext, id: Int) {
        AppLog.logInfo("Log.TAG_NOTIFICATION", "cancelNotification ID = $id")
        notificationManager.cancel(id)
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * The notification is posted once the cover bitmap has loaded, or has failed to.
     * Every room uses NOTIFICATION_ID_CHATROOM, so a newer room replaces the one shown.
     */
    fun showChatRoomNotification(context: Context = this.applicationContext, chatRoomDetails: ChatRoom, highPriority: Boolean) {
        // CustomTarget() with no size arguments asks Glide for the bitmap at its original size.
        Glide.with(context).asBitmap().load(chatRoomDetails.cover).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                // Ignore
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The notification and channel are rebuilt on every post, so highPriority decides
                // the channel importance each time.
                showNotification(context, NOTIFICATION_ID_CHATROOM, buildChatRoomNotification(context, chatRoomDetails, resource, highPriority), buildChannel(highPriority))
            }

            // A room without a cover (or whose cover does not load) shows the small icon instead.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // toBitmap rasterizes the small-icon drawable at its intrinsic size so it can
                // serve as the large icon.
                val icon = context.getDrawable(R.drawable.ic_transparent_flower_24dp)!!.toBitmap()
                showNotification(context, NOTIFICATION_ID_CHATROOM, buildChatRoomNotification(context, chatRoomDetails, icon, highPriority), buildChannel(highPriority))
            }
        })
    }

    private fun buildChatRoomNotification(context: Context, room: ChatRoom, bitmap: Bitmap, highPriority: Boolean): Notification {
        AppLog.logInfo("Log.TAG_NOTIFICATION", "createChatRoomNotification")

        val returnIntent = Intent(context, ChatRoomNotificationClickReceiver::class.java)
        returnIntent.action = ChatRoomNotificationClickReceiver.ACTION_RETURN
        returnIntent.putExtra(ChatRoomNotificationClickReceiver.INTENT_KEY_CHATROOM_ID, room.id)
        // Request code 0 is shared with the close intent, but the different actions make them
        // separate PendingIntents. FLAG_UPDATE_CURRENT swaps in the newest room ID, so any earlier
        // return action also opens the latest room.
        val returnIntentPending = PendingIntent.getBroadcast(context, 0, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val closeIntent = Intent(context, ChatRoomNotificationClickReceiver::class.java)
        closeIntent.action = ChatRoomNotificationClickReceiver.ACTION_CLOSE
        // Carries no room ID, because the receiver's close branch does not read one.
        val closeIntentPending = PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder: Notification.Builder
        // On 8.0+ sound and importance come from the channel that buildChannel makes, so only the
        // older branch sets sound and priority on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppLog.logInfo("Log.TAG_NOTIFICATION", "createChatRoomNotification >= 26")
            builder = Notification.Builder(context, NOTIFICATION_CHANNEL_ID_CHATROOM)
        } else {
            AppLog.logInfo("Log.TAG_NOTIFICATION", "createChatRoomNotification < 26")
            builder = Notification.Builder(context)
                .setSound(null)
            // Below 8.0, highPriority maps to PRIORITY_HIGH or PRIORITY_LOW, matching
            // IMPORTANCE_HIGH or IMPORTANCE_LOW on the channel.
            if (highPriority) {
                AppLog.logInfo("Log.TAG_NOTIFICATION", "createChatRoomNotification priority = PRIORITY_HIGH")
                builder.setPriority(Notification.PRIORITY_HIGH)
            } else {
                AppLog.logInfo("Log.TAG_NOTIFICATION", "createChatRoomNotification priority = PRIORITY_DEFAULT")
                builder.setPriority(Notification.PRIORITY_LOW)
            }
        }

        // With ongoing set and auto-cancel off, only a cancel from this class or a repost under
        // the same ID removes it. The compact MediaStyle view shows action index 0, the return
        // button.
        val notification = builder.setShowWhen(false)
            .setOngoing(true) // 防止使用者滑掉通知
            .setAutoCancel(false) // 點擊後不自動移除通知
            .setSmallIcon(R.drawable.ic_transparent_flower_24dp)
            .setLargeIcon(bitmap)
            .setContentTitle(room.title)
            .setContentText(room.owner)
            .setColor(context.resources.getColor(R.color.colorAccent))
            .setVisibility(Notification.VISIBILITY_PUBLIC) // 顯示在鎖定畫面的資訊

            .addAction(Notification.Action.Builder(R.drawable.ic_arrow_upward_24dp, "返回聊天室", returnIntentPending).build())
            .addAction(Notification.Action.Builder(R.drawable.ic_close_circle_outline_24dp, "退出聊天室", closeIntentPending).build())
            .setStyle(Notification.MediaStyle().setShowActionsInCompactView(0))
            .setContentIntent(returnIntentPending) // 點整個通知會做的事
            .build()
        return notification
    }

    /**
     * ## 新增一個通知頻道
     * 只有Android 8.0以上才需要創建頻道，這裡做了版本判斷，如果用戶低於Android 8.0就直接跳過這段。
     */
    private fun buildChannel(highPriority: Boolean): NotificationChannel? {
        // Stays null below 8.0, and showNotification then skips channel creation.
        var channel: NotificationChannel? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = when {
                highPriority -> NotificationManager.IMPORTANCE_HIGH
                else -> NotificationManager.IMPORTANCE_LOW
            }
            AppLog.logInfo("Log.TAG_NOTIFICATION", "createChatRoomNotification importance = $importance")
            // Both priorities use the same channel ID, so the high and low variants are one
            // channel to the system.
            channel = NotificationChannel(NOTIFICATION_CHANNEL_ID_CHATROOM, "咚咚聊天室", importance)
            channel.description = "咚咚聊天室通知"
            channel.setSound(null, null)
        }
        return channel
    }

    companion object {
        /**
         * One ID is used for every chat-room notification, for both posting and cancelling.
         */
        const val NOTIFICATION_ID_CHATROOM = 4097
        private const val NOTIFICATION_CHANNEL_ID_CHATROOM = "NotificationHelper.NOTIFICATION_CHANNEL_ID_CHATROOM"

        /**
         * Called during construction to set notificationManager.
         */
        fun getNotificationManager(context: Context): NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }


}
