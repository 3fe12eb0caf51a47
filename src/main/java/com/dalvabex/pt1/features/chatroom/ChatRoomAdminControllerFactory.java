package com.dalvabex.pt1.features.chatroom;

import android.content.Context;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.tyrant.TyrantApi;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.support.aliyun.OSSHelper;

import dagger.internal.Factory;

/**
 * Dagger factory for ChatRoomAdminController, with five sources matching the five constructor
 * arguments.
 */
public final class ChatRoomAdminControllerFactory implements Factory<ChatRoomAdminController> {
  private final f.a.a<HiveAPI> hiveAPIProvider;

  private final f.a.a<TyrantApi> tyrantApiProvider;

  private final f.a.a<Login> loginProvider;

  private final f.a.a<OSSHelper> ossHelperProvider;

  private final f.a.a<Context> contextProvider;

  public ChatRoomAdminControllerFactory(
      f.a.a<HiveAPI> hiveAPIProvider,
      f.a.a<TyrantApi> tyrantApiProvider,
      f.a.a<Login> loginProvider,
      f.a.a<OSSHelper> ossHelperProvider,
      f.a.a<Context> contextProvider) {
    this.hiveAPIProvider = hiveAPIProvider;
    this.tyrantApiProvider = tyrantApiProvider;
    this.loginProvider = loginProvider;
    this.ossHelperProvider = ossHelperProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Reads all five sources on every call, in constructor order, and returns a new controller each
   * time. Any sharing must come from the sources.
   */
  @Override
  public ChatRoomAdminController get() {
    return newInstance(hiveAPIProvider.get(), tyrantApiProvider.get(), loginProvider.get(), ossHelperProvider.get(), contextProvider.get());
  }

  public static ChatRoomAdminControllerFactory create(
      f.a.a<HiveAPI> hiveAPIProvider,
      f.a.a<TyrantApi> tyrantApiProvider,
      f.a.a<Login> loginProvider,
      f.a.a<OSSHelper> ossHelperProvider,
      f.a.a<Context> contextProvider) {
    return new ChatRoomAdminControllerFactory(hiveAPIProvider, tyrantApiProvider, loginProvider, ossHelperProvider, contextProvider);
  }

  /**
   * Parameter order mirrors the ChatRoomAdminController constructor, so reorder both together.
   */
  public static ChatRoomAdminController newInstance(
      HiveAPI hiveAPI, TyrantApi tyrantApi, Login login, OSSHelper ossHelper, Context context) {
    return new ChatRoomAdminController(hiveAPI, tyrantApi, login, ossHelper, context);
  }
}
