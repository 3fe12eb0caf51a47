/*
 * Static helpers that each assign one dependency to a field of a ChatRoomMenus instance. Each
 * writes a distinct field, so call order does not matter, and no argument is checked for null.
 */
package com.dalvabex.pt1.features.chatroom.menus;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.chatroom.music.MusicSearchService;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;

public final class ChatRoomMenusMembersInjector {
  public static void injectStateModel(ChatRoomMenus instance, ChatRoomStateModel stateModel) {
    instance.chatRoomStateModel = stateModel;
  }

  public static void injectNavigator(ChatRoomMenus instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLogin(ChatRoomMenus instance, Login login) {
    instance.login = login;
  }

  /**
   * The target field is spelled metadata, in lower case, unlike the parameter.
   */
  public static void injectMetaData(ChatRoomMenus instance, MetaData metaData) {
    instance.metadata = metaData;
  }

  /**
   * The MusicSearchService passed as musicPlayer ends up in musicSearchService.
   */
  public static void injectMusicPlayer(ChatRoomMenus instance,
      MusicSearchService musicPlayer) {
    instance.musicSearchService = musicPlayer;
  }

  public static void injectDebugHelper(ChatRoomMenus instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }
}
