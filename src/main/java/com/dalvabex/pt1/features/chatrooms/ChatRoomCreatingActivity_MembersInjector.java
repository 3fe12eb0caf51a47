package com.dalvabex.pt1.features.chatrooms;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

@SuppressWarnings("ALL")
public final class ChatRoomCreatingActivity_MembersInjector implements dagger.MembersInjector<ChatRoomCreatingActivity> {

    /**
     * These write metaData, login and navigator into b, c and d; each touches only its own field.
     */
    public static void injectMetaData(ChatRoomCreatingActivity instance, MetaData metaData) {
        instance.b = metaData;
    }

    public static void injectLogin(ChatRoomCreatingActivity instance, Login login) {
        instance.c = login;
    }

    public static void injectNavigator(ChatRoomCreatingActivity instance, Navigator navigator) {
        instance.d = navigator;
    }
}
