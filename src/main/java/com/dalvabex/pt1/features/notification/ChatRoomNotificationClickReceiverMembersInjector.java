/*
 * Static setters that store a Context and a Navigator into a ChatRoomNotificationClickReceiver's
 * fields.
 */
package com.dalvabex.pt1.features.notification;

import android.content.Context;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class ChatRoomNotificationClickReceiverMembersInjector {
  public static void injectContext(ChatRoomNotificationClickReceiver instance, Context context) {
    // The Context is stored as given in the field named applicationContext; nothing here converts
    // it.
    instance.applicationContext = context;
  }

  public static void injectNavigator(ChatRoomNotificationClickReceiver instance,
      Navigator navigator) {
    instance.navigator = navigator;
  }
}
