/*
 * Static setters that fill a ChatRoomCreatingActivity's dependency fields one at a time, each
 * assigning the given object directly with no null check. They share no state, so the order of
 * calls does not matter.
 */
package com.dalvabex.pt1.features.chatrooms;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

@SuppressWarnings("ALL")
public final class ChatRoomCreatingActivity_MembersInjector {

    /**
     * These write metaData, login and navigator; each touches only its own field.
     */
    public static void injectMetaData(ChatRoomCreatingActivity instance, MetaData metaData) {
        instance.metaData = metaData;
    }

    public static void injectLogin(ChatRoomCreatingActivity instance, Login login) {
        instance.login = login;
    }

    public static void injectNavigator(ChatRoomCreatingActivity instance, Navigator navigator) {
        instance.navigator = navigator;
    }
}
