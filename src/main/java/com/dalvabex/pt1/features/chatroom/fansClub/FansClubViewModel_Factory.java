/*
 * Produces FansClubViewModel objects for Dagger from five providers: login, TyrantApi, personal
 * property, chat room state model and UmbrellaAPI. create bundles the providers into a factory,
 * get reads one value from each and passes them to newInstance, which calls the view model
 * constructor. Callers holding the objects already can use newInstance directly.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.tyrant.TyrantApi;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FansClubViewModel_Factory implements Factory<FansClubViewModel> {
  private final Provider<Login> loginProvider;

  private final Provider<TyrantApi> tyrantApiProvider;

  private final Provider<PersonalProperty> propertyProvider;

  private final Provider<ChatRoomStateModel> stateModelProvider;

  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  public FansClubViewModel_Factory(
      Provider<Login> loginProvider,
      Provider<TyrantApi> tyrantApiProvider,
      Provider<PersonalProperty> propertyProvider,
      Provider<ChatRoomStateModel> stateModelProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider) {
    this.loginProvider = loginProvider;
    this.tyrantApiProvider = tyrantApiProvider;
    this.propertyProvider = propertyProvider;
    this.stateModelProvider = stateModelProvider;
    this.umbrellaApiProvider = umbrellaApiProvider;
  }

  /**
   * No provider is queried here; the lookups happen later, once per get call.
   */
  public static FansClubViewModel_Factory create(
      Provider<Login> loginProvider,
      Provider<TyrantApi> tyrantApiProvider,
      Provider<PersonalProperty> propertyProvider,
      Provider<ChatRoomStateModel> stateModelProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider) {
    return new FansClubViewModel_Factory(
        loginProvider,
        tyrantApiProvider,
        propertyProvider,
        stateModelProvider,
        umbrellaApiProvider);
  }

  /**
   * Arguments go to the constructor positionally, so their order must match its parameter order
   * exactly.
   */
  public static FansClubViewModel newInstance(
      Login login,
      TyrantApi tyrantApi,
      PersonalProperty property,
      ChatRoomStateModel stateModel,
      UmbrellaAPI umbrellaApi) {
    return new FansClubViewModel(login, tyrantApi, property, stateModel, umbrellaApi);
  }

  /**
   * Each call fetches all five dependencies afresh, in the listed order, and builds a new view
   * model from them.
   */
  @Override
  public FansClubViewModel get() {
    return newInstance(
        loginProvider.get(),
        tyrantApiProvider.get(),
        propertyProvider.get(),
        stateModelProvider.get(),
        umbrellaApiProvider.get());
  }
}
