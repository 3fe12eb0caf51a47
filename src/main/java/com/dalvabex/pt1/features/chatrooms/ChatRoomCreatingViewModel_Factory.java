/*
 * Dagger factory for ChatRoomCreatingViewModel that stores three providers. On each get it takes a
 * HiveAPI, MetaData and Login from them and passes these to the view model's constructor. The
 * static create builds the factory, and newInstance builds a view model from values already in
 * hand.
 */
package com.dalvabex.pt1.features.chatrooms;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.features.login.Login;
import dagger.internal.Factory;

@SuppressWarnings("ALL")
public final class ChatRoomCreatingViewModel_Factory implements Factory<ChatRoomCreatingViewModel> {
    private final javax.inject.Provider<HiveAPI> hiveApiProvider;

    private final javax.inject.Provider<MetaData> metaDataProvider;

    private final javax.inject.Provider<Login> loginProvider;

    public ChatRoomCreatingViewModel_Factory(javax.inject.Provider<HiveAPI> hiveApiProvider,
                                             javax.inject.Provider<MetaData> metaDataProvider,
                                             javax.inject.Provider<Login> loginProvider) {
        this.hiveApiProvider = hiveApiProvider;
        this.metaDataProvider = metaDataProvider;
        this.loginProvider = loginProvider;
    }

    @Override
    public ChatRoomCreatingViewModel get() {
        // The providers are queried on every call in constructor order (hiveApi, metaData, login),
        // so each call makes a new view model.
        return newInstance(hiveApiProvider.get(), metaDataProvider.get(), loginProvider.get());
    }

    public static ChatRoomCreatingViewModel_Factory create(javax.inject.Provider<HiveAPI> hiveApiProvider,
                                                           javax.inject.Provider<MetaData> metaDataProvider,
                                                           javax.inject.Provider<Login> loginProvider) {
        return new ChatRoomCreatingViewModel_Factory(hiveApiProvider, metaDataProvider, loginProvider);
    }

    /**
     * Lets callers that already hold the three values skip the providers, and get delegates here,
     * so both paths construct the view model the same way.
     */
    public static ChatRoomCreatingViewModel newInstance(HiveAPI hiveApi,
                                                        MetaData metaData,
                                                        Login login) {
        return new ChatRoomCreatingViewModel(hiveApi, metaData, login);
    }
}
