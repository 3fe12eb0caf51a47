package com.dalvabex.pt1.features.chatroom.widgets;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.login.Login;

@SuppressWarnings("ALL")
public final class ChatRoomUserInfoFragment_MembersInjector {

    /**
     * Each method writes one field and no other: navigator, login, metaData,
     * spanHandler to userTagDisplayHelper, beesAPI, stateModel to chatRoomStateModel. None reads another field, so they can run
     * in any order.
     */
    public static void injectNavigator(ChatRoomUserInfoFragment instance, Navigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectLogin(ChatRoomUserInfoFragment instance, Login login) {
        instance.login = login;
    }

    public static void injectMetaData(ChatRoomUserInfoFragment instance, MetaData metaData) {
        instance.metaData = metaData;
    }

    public static void injectSpanHandler(ChatRoomUserInfoFragment instance, UserSpanBuilder spanHandler) {
        instance.userTagDisplayHelper = spanHandler;
    }

    public static void injectBeesAPI(ChatRoomUserInfoFragment instance, BeesAPI beesAPI) {
        instance.beesAPI = beesAPI;
    }

    public static void injectStateModel(ChatRoomUserInfoFragment instance, ChatRoomStateModel stateModel) {
        instance.chatRoomStateModel = stateModel;
    }
}
