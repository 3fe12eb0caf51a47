/*
 * Builds ChatRoomAdminController objects from five providers, for HiveAPI, TyrantApi, Login,
 * OSSHelper and an Android Context, all stored in final fields by the constructor. get draws one
 * value from each provider and forwards them to newInstance, which calls the controller
 * constructor. The create method only wraps the constructor.
 */
package com.dalvabex.pt1.features.chatroom;

import android.content.Context;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.tyrant.TyrantApi;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.aliyun.OSSHelper;

import dagger.internal.Factory;

public final class ChatRoomAdminControllerFactory implements Factory<ChatRoomAdminController> {
  private final javax.inject.Provider<HiveAPI> hiveAPIProvider;

  private final javax.inject.Provider<TyrantApi> tyrantApiProvider;

  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<OSSHelper> ossHelperProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public ChatRoomAdminControllerFactory(
      javax.inject.Provider<HiveAPI> hiveAPIProvider,
      javax.inject.Provider<TyrantApi> tyrantApiProvider,
      javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<OSSHelper> ossHelperProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.hiveAPIProvider = hiveAPIProvider;
    this.tyrantApiProvider = tyrantApiProvider;
    this.loginProvider = loginProvider;
    this.ossHelperProvider = ossHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatRoomAdminController get() {
    // The providers are called in the order hive, tyrant, login, OSS, context on each get, and
    // each get returns a new controller.
    return newInstance(hiveAPIProvider.get(), tyrantApiProvider.get(), loginProvider.get(), ossHelperProvider.get(), contextProvider.get());
  }

  public static ChatRoomAdminControllerFactory create(
      javax.inject.Provider<HiveAPI> hiveAPIProvider,
      javax.inject.Provider<TyrantApi> tyrantApiProvider,
      javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<OSSHelper> ossHelperProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new ChatRoomAdminControllerFactory(hiveAPIProvider, tyrantApiProvider, loginProvider, ossHelperProvider, contextProvider);
  }

  /**
   * Arguments reach the constructor in the same order they arrive here, so a change to the
   * controller constructor means changing both this method and get.
   */
  public static ChatRoomAdminController newInstance(
      HiveAPI hiveAPI, TyrantApi tyrantApi, Login login, OSSHelper ossHelper, Context context) {
    return new ChatRoomAdminController(hiveAPI, tyrantApi, login, ossHelper, context);
  }
}
