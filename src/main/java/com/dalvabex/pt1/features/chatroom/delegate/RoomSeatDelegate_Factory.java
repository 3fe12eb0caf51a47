/*
 * Builds RoomSeatDelegate instances for Dagger from four providers. get pulls one value from each
 * provider and hands them to newInstance, which passes them to the constructor in the order login,
 * metadata, personal property, shop API. newInstance can also be called directly when the objects
 * are already at hand.
 */
package com.dalvabex.pt1.features.chatroom.delegate;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomSeatDelegate_Factory implements Factory<RoomSeatDelegate> {
  private final Provider<Login> loginProvider;

  private final Provider<MetaData> metaDataProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  public RoomSeatDelegate_Factory(
      Provider<Login> loginProvider,
      Provider<MetaData> metaDataProvider,
      Provider<PersonalProperty> personalPropertyProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider) {
    this.loginProvider = loginProvider;
    this.metaDataProvider = metaDataProvider;
    this.personalPropertyProvider = personalPropertyProvider;
    this.umbrellaApiProvider = umbrellaApiProvider;
  }

  /**
   * The argument order must follow the RoomSeatDelegate constructor, because all four parameters
   * have different types and are passed positionally.
   */
  public static RoomSeatDelegate newInstance(
      Login login,
      MetaData metaData,
      PersonalProperty personalProperty,
      UmbrellaAPI umbrellaApi) {
    return new RoomSeatDelegate(login, metaData, personalProperty, umbrellaApi);
  }

  /**
   * Every call asks each provider again, so whether two delegates share a dependency depends on
   * how that provider is bound.
   */
  @Override
  public RoomSeatDelegate get() {
    return newInstance(
        loginProvider.get(),
        metaDataProvider.get(),
        personalPropertyProvider.get(),
        umbrellaApiProvider.get());
  }
}
