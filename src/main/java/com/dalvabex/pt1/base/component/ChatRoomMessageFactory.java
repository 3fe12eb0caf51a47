/*
 * Produces the ChatRoomMessageService binding from the NIMChatRoomMessageAPI that the injected
 * provider yields. Each get() fetches a value from that provider and passes it to the module's
 * provideChatRoomMessageApi. It then returns that same instance once it passes a null check.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.features.chatroom.message.ChatRoomMessageService;
import com.dalvabex.pt1.support.nim.NIMChatRoomMessageAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatRoomMessageFactory implements Factory<ChatRoomMessageService> {
    private final ServiceModule module;
    private final Provider<NIMChatRoomMessageAPI> nimProvider;

    public ChatRoomMessageFactory(ServiceModule serviceModule, Provider<NIMChatRoomMessageAPI> nimProvider) {
        this.module = serviceModule;
        this.nimProvider = nimProvider;
    }

    public static ChatRoomMessageFactory create(ServiceModule serviceModule, Provider<NIMChatRoomMessageAPI> nimProvider) {
        return new ChatRoomMessageFactory(serviceModule, nimProvider);
    }

    /**
     * The service returned is the argument itself, typed as ChatRoomMessageService. If the
     * argument is null, the module is still called first and then NullPointerException is thrown.
     */
    public static ChatRoomMessageService provideChatRoomMessage(ServiceModule serviceModule, NIMChatRoomMessageAPI nIMChatRoomMessageAPI) {
        serviceModule.provideChatRoomMessageApi(nIMChatRoomMessageAPI);
        Preconditions.checkNotNull(nIMChatRoomMessageAPI, "Cannot return null from a non-@Nullable @Provides method");
        return nIMChatRoomMessageAPI;
    }

    @Override
    public ChatRoomMessageService get() {
        return provideChatRoomMessage(this.module, this.nimProvider.get());
    }
}
