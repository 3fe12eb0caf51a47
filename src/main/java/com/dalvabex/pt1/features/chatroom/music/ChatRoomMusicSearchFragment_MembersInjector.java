/*
 * Sets dependencies on a ChatRoomMusicSearchFragment through static methods that take the instance
 * and one value. The fields must be reachable from this package. Each method writes a separate
 * field, so the calls may come in any order.
 */
package com.dalvabex.pt1.features.chatroom.music;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.support.agora.RtcMixingMusicPlayer;

@SuppressWarnings("ALL")
public final class ChatRoomMusicSearchFragment_MembersInjector {

    /**
     * Each inject method assigns one field directly, with no null check: musicSearchService,
     * metaData, musicPlayer.
     */
    public static void injectPresenter(ChatRoomMusicSearchFragment instance, MusicSearchService musicSearchService) {
        instance.musicSearchService = musicSearchService;
    }

    public static void injectMetaData(ChatRoomMusicSearchFragment instance, MetaData metaData) {
        instance.metaData = metaData;
    }

    public static void injectPlayer(ChatRoomMusicSearchFragment instance, RtcMixingMusicPlayer musicPlayer) {
        instance.musicPlayer = musicPlayer;
    }
}
