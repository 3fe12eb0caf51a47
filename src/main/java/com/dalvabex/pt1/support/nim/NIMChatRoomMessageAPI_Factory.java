/*
 * Builds NIMChatRoomMessageAPI objects from a Login, a MetaData, a HiveAPI and a PersonalProperty.
 * The four providers are kept in constructor order and read in that same order on each get().
 * Their values go to newInstance and then to the NIMChatRoomMessageAPI constructor.
 */
package com.dalvabex.pt1.support.nim;

import com.dalvabex.pt1.api.chatroom.HiveAPI;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NIMChatRoomMessageAPI_Factory implements Factory<NIMChatRoomMessageAPI> {
  private final Provider<Login> loginProvider;

  private final Provider<MetaData> meataDataProvider;

  private final Provider<HiveAPI> hiveAPIProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  /**
   * All four parameter types differ, so passing two providers in the wrong positions fails to
   * compile rather than wiring the wrong dependency.
   */
  public NIMChatRoomMessageAPI_Factory(Provider<Login> loginProvider,
      Provider<MetaData> meataDataProvider, Provider<HiveAPI> hiveAPIProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    this.loginProvider = loginProvider;
    this.meataDataProvider = meataDataProvider;
    this.hiveAPIProvider = hiveAPIProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  public static NIMChatRoomMessageAPI_Factory create(Provider<Login> loginProvider,
      Provider<MetaData> meataDataProvider, Provider<HiveAPI> hiveAPIProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    return new NIMChatRoomMessageAPI_Factory(loginProvider, meataDataProvider, hiveAPIProvider, personalPropertyProvider);
  }

  /**
   * Lets a caller that already holds all four objects build the API without providers.
   */
  public static NIMChatRoomMessageAPI newInstance(Login login, MetaData meataData,
      HiveAPI hiveAPI, PersonalProperty personalProperty) {
    return new NIMChatRoomMessageAPI(login, meataData, hiveAPI, personalProperty);
  }

  @Override
  public NIMChatRoomMessageAPI get() {
    // Arguments are evaluated left to right, so an exception from an earlier provider stops the
    // later providers from being queried.
    return newInstance(loginProvider.get(), meataDataProvider.get(), hiveAPIProvider.get(), personalPropertyProvider.get());
  }
}
