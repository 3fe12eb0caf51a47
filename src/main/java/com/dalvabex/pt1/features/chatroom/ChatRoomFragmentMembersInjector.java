/*
 * Fills the dependency fields of a ChatRoomFragment, one static method per field, each a single
 * assignment that replaces the earlier value without a null check. The methods do not depend on
 * one another, so they can run in any order. Because they write the fields directly from another
 * class, those fields must stay visible within this package.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.MetaCache;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.base.widgets.picture.MediaHelper;
import com.dalvabex.pt1.features.banner.BannerHelper;
import com.dalvabex.pt1.features.chatroom.delegate.RoomAssistMenuDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomBottomMenuDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomInfoDelegate;
import com.dalvabex.pt1.features.chatroom.delegate.RoomSeatDelegate;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageAdapter;
import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel;
import com.dalvabex.pt1.features.notification.NotificationHelper;
import com.dalvabex.pt1.support.agora.RtcVoiceEngine;

public final class ChatRoomFragmentMembersInjector {
  public static void injectChatRoomStateModel(
      ChatRoomFragment instance, ChatRoomStateModel chatRoomStateModel) {
    // The same state model type is also written into ChatRoomActivity and
    // ChatRoomStateModelBroadcastReceiver by their own injectors; whether all three share one
    // object depends only on what the callers pass.
    instance.chatRoomStateModel = chatRoomStateModel;
  }

  public static void injectConversationViewModel(
      ChatRoomFragment instance,
      ConversationViewModel conversationViewModel) {
    instance.conversationViewModel = conversationViewModel;
  }

  public static void injectBannerHelper(
      ChatRoomFragment instance, BannerHelper bannerHelper) {
    instance.bannerHelper = bannerHelper;
  }

  /**
   * The method is named for a message API but takes and stores a ChatRoomMessageService.
   */
  public static void injectMessageAPI(
      ChatRoomFragment instance, ChatRoomMessageService messageAPI) {
    instance.messageAPI = messageAPI;
  }

  public static void injectMessageListAdapter(
      ChatRoomFragment instance,
      ChatRoomMessageAdapter messageListAdapter) {
    instance.messageListAdapter = messageListAdapter;
  }

  public static void injectBeesAPI(ChatRoomFragment instance, BeesAPI beesAPI) {
    instance.beesAPI = beesAPI;
  }

  public static void injectNavigator(ChatRoomFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLogin(ChatRoomFragment instance, Login login) {
    instance.login = login;
  }

  /**
   * The name speaks of a display helper, but the value is a UserSpanBuilder stored in the field
   * userTagDisplayHelper.
   */
  public static void injectUserTagDisplayHelper(
      ChatRoomFragment instance,
      UserSpanBuilder userTagDisplayHelper) {
    instance.userTagDisplayHelper = userTagDisplayHelper;
  }

  /**
   * The parameter type is MetaData, while the field it fills is spelled metadata.
   */
  public static void injectMetadata(
      ChatRoomFragment instance, MetaData metadata) {
    instance.metadata = metadata;
  }

  public static void injectRtcVoiceEngine(
      ChatRoomFragment instance, RtcVoiceEngine rtcVoiceEngine) {
    instance.rtcVoiceEngine = rtcVoiceEngine;
  }

  public static void injectMetaCache(
      ChatRoomFragment instance, MetaCache metaCache) {
    instance.metaCache = metaCache;
  }

  public static void injectMediaHelper(
      ChatRoomFragment instance, MediaHelper mediaHelper) {
    instance.mediaHelper = mediaHelper;
  }

  public static void injectNotificationHelper(
      ChatRoomFragment instance,
      NotificationHelper notificationHelper) {
    instance.notificationHelper = notificationHelper;
  }

  public static void injectDebugHelper(
      ChatRoomFragment instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }

  /**
   * The method name says RoomInfoDelegate, but the field it writes is roomInfoIDelegate, so a
   * search for one name will not find the other.
   */
  public static void injectRoomInfoDelegate(
      ChatRoomFragment instance, RoomInfoDelegate roomInfoIDelegate) {
    instance.roomInfoIDelegate = roomInfoIDelegate;
  }

  public static void injectRoomSeatDelegate(
      ChatRoomFragment instance, RoomSeatDelegate roomSeatDelegate) {
    instance.roomSeatDelegate = roomSeatDelegate;
  }

  public static void injectRoomAssistMenuDelegate(
      ChatRoomFragment instance,
      RoomAssistMenuDelegate roomAssistMenuDelegate) {
    instance.roomAssistMenuDelegate = roomAssistMenuDelegate;
  }

  public static void injectRoomBottomMenuDelegate(
      ChatRoomFragment instance,
      RoomBottomMenuDelegate roomBottomMenuDelegate) {
    instance.roomBottomMenuDelegate = roomBottomMenuDelegate;
  }
}
