/*
 * Static helpers that each store one dependency into a field of a ChatRoomFloatService instance.
 * None check for null, and call order does not matter because every method writes a different
 * field.
 */
package com.dalvabex.pt1.features.chatroom.floatwindow;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.agora.RtcVoiceEngine;

public final class ChatRoomFloatServiceMembersInjector {
  public static void injectNavigator(ChatRoomFloatService instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Stores the engine into the field named rtcVoiceEngine, not voiceEngine.
   */
  public static void injectVoiceEngine(ChatRoomFloatService instance,
      RtcVoiceEngine voiceEngine) {
    instance.rtcVoiceEngine = voiceEngine;
  }

  public static void injectLogin(ChatRoomFloatService instance, Login login) {
    instance.login = login;
  }

  public static void injectStateModel(ChatRoomFloatService instance,
      ChatRoomStateModel stateModel) {
    instance.chatRoomStateModel = stateModel;
  }
}
