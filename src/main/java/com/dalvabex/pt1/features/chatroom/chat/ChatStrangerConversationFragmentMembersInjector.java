/*
 * Puts the given Login into a ChatStrangerConversationFragment's login field by direct assignment,
 * replacing any earlier value.
 */
package com.dalvabex.pt1.features.chatroom.chat;

import com.dalvabex.pt1.features.login.Login;

public final class ChatStrangerConversationFragmentMembersInjector {
  public static void injectLogin(ChatStrangerConversationFragment instance, Login login) {
    instance.login = login;
  }
}
