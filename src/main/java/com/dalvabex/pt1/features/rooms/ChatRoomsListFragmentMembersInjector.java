/*
 * Fills the login and roomsAdapterInitializer fields of a ChatRoomsListFragment, one static setter
 * per field, with no dependence between them.
 */
package com.dalvabex.pt1.features.rooms;

import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.rooms.adapter.RoomsAdapterInitializer;

import dagger.MembersInjector;

public final class ChatRoomsListFragmentMembersInjector {
  public static void injectLogin(ChatRoomsListFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectRoomsAdapterInitializer(ChatRoomsListFragment instance,
      RoomsAdapterInitializer roomsAdapterInitializer) {
    instance.roomsAdapterInitializer = roomsAdapterInitializer;
  }
}
