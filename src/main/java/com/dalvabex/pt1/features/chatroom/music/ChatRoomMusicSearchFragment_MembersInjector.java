package com.dalvabex.pt1.features.chatroom.music;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.support.agora.RtcMixingMusicPlayer;

@SuppressWarnings("ALL")
public final class ChatRoomMusicSearchFragment_MembersInjector implements dagger.MembersInjector<ChatRoomMusicSearchFragment> {

    /**
     * Each inject method assigns one field directly, with no null check: musicSearchService to c,
     * metaData to h, musicPlayer to b.
     */
    public static void injectPresenter(ChatRoomMusicSearchFragment instance, MusicSearchService musicSearchService) {
        instance.c = musicSearchService;
    }

    public static void injectMetaData(ChatRoomMusicSearchFragment instance, MetaData metaData) {
        instance.h = metaData;
    }

    public static void injectPlayer(ChatRoomMusicSearchFragment instance, RtcMixingMusicPlayer musicPlayer) {
        instance.b = musicPlayer;
    }
}
