package com.dalvabex.pt1.features.chatroom.sticker;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

@SuppressWarnings("ALL")
public final class ChatRoomStickerDialog_MembersInjector {

    /**
     * Assigns metaData, and the method below assigns stateModel to chatRoomStateModel; neither checks
     * for null.
     */
    public static void injectMetaData(ChatRoomStickerDialog instance, MetaData metaData) {
        instance.metaData = metaData;
    }

    public static void injectStateModel(ChatRoomStickerDialog instance, ChatRoomStateModel stateModel) {
        instance.chatRoomStateModel = stateModel;
    }
}
