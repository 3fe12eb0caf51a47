/*
 * Pairs a posted notification with its ID and optional channel.
 */
package com.dalvabex.pt1.features.notification

import android.app.Notification
import android.app.NotificationChannel

data class NotificationModel(val notificationId: Int, val notification: Notification?, val notificationChannel: NotificationChannel?)
