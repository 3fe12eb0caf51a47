/*
 * Produces the ChatRoomRepository<String> binding from a NIMChatRoomManageAPI supplied by the
 * injected provider. The module's provideChatRoomManager is called with that instance. The
 * instance itself, once it passes a null check, is what the factory returns.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.features.chatroom.ChatRoomRepository;
import com.dalvabex.pt1.support.nim.NIMChatRoomManageAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatRoomManageFactory implements Factory<ChatRoomRepository<String>> {
    private final ServiceModule module;
    private final Provider<NIMChatRoomManageAPI> nimProvider;

    public ChatRoomManageFactory(ServiceModule serviceModule, Provider<NIMChatRoomManageAPI> nimProvider) {
        this.module = serviceModule;
        this.nimProvider = nimProvider;
    }

    public static ChatRoomManageFactory create(ServiceModule serviceModule, Provider<NIMChatRoomManageAPI> nimProvider) {
        return new ChatRoomManageFactory(serviceModule, nimProvider);
    }

    /**
     * Returns the nIMChatRoomManageAPI argument, which the return type shows is a
     * ChatRoomRepository<String>. A null argument throws NullPointerException after the module
     * call has already run.
     */
    public static ChatRoomRepository<String> provideChatRoomManage(ServiceModule serviceModule, NIMChatRoomManageAPI nIMChatRoomManageAPI) {
        serviceModule.provideChatRoomManager(nIMChatRoomManageAPI);
        Preconditions.checkNotNull(nIMChatRoomManageAPI, "Cannot return null from a non-@Nullable @Provides method");
        return nIMChatRoomManageAPI;
    }

    @Override
    public ChatRoomRepository<String> get() {
        return provideChatRoomManage(this.module, this.nimProvider.get());
    }
}
