/*
 * Creates a Navigator for injection from six dependencies: a Login, a Context, a PersonalProperty,
 * a ChatRoomStateModel, the BeesAPI client and a VoiceHelper. get() asks every provider for its
 * value and builds a new Navigator from them. Nothing is cached, so any sharing comes from how
 * those providers are scoped. The static provideNavigator is just the constructor call and can be
 * used directly when the dependencies are already at hand.
 */
package com.dalvabex.pt1.base.navigation;

import android.content.Context;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NavigatorFactory implements Factory<Navigator> {
    private final Provider<Login> loginProvider;

    private final Provider<Context> contextProvider;

    private final Provider<PersonalProperty> personalPropertyProvider;

    private final Provider<ChatRoomStateModel> chatRoomStateModelProvider;

    private final Provider<BeesAPI> beesApiProvider;

    private final Provider<VoiceHelper> voiceHelperProvider;

    /**
     * Only the providers are stored here, and none is called before get(). Dependencies are
     * therefore resolved lazily, at the moment a Navigator is requested.
     */
    public NavigatorFactory(Provider<Login> loginProvider, Provider<Context> contextProvider, Provider<PersonalProperty> personalPropertyProvider, Provider<ChatRoomStateModel> chatRoomStateModelProvider, Provider<BeesAPI> beesApiProvider, Provider<VoiceHelper> voiceHelperProvider) {
        this.loginProvider = loginProvider;
        this.contextProvider = contextProvider;
        this.personalPropertyProvider = personalPropertyProvider;
        this.chatRoomStateModelProvider = chatRoomStateModelProvider;
        this.beesApiProvider = beesApiProvider;
        this.voiceHelperProvider = voiceHelperProvider;
    }

    public static NavigatorFactory create(Provider<Login> loginProvider, Provider<Context> contextProvider, Provider<PersonalProperty> personalPropertyProvider, Provider<ChatRoomStateModel> chatRoomStateModelProvider, Provider<BeesAPI> beesApiProvider, Provider<VoiceHelper> voiceHelperProvider) {
        return new NavigatorFactory(loginProvider, contextProvider, personalPropertyProvider, chatRoomStateModelProvider, beesApiProvider, voiceHelperProvider);
    }

    /**
     * The arguments go to the Navigator constructor in the same order, so any change to that
     * constructor must be mirrored here.
     */
    public static Navigator provideNavigator(Login login, Context context, PersonalProperty personalProperty, ChatRoomStateModel chatRoomStateModel, BeesAPI api, VoiceHelper voiceHelper) {
        return new Navigator(login, context, personalProperty, chatRoomStateModel, api, voiceHelper);
    }

    @Override
    public Navigator get() {
        // Java evaluates arguments left to right, so the providers are called in this order. If
        // one throws, construction stops before any Navigator exists.
        return provideNavigator(loginProvider.get(), contextProvider.get(), personalPropertyProvider.get(), chatRoomStateModelProvider.get(), beesApiProvider.get(), voiceHelperProvider.get());
    }
}
