/*
 * Assigns a BeesAPI, a Login and a Navigator into the matching fields of a DeleteAccountFragment.
 * Each static setter changes only one field, so they may run in any order.
 */
package com.dalvabex.pt1.features.setting;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

public final class DeleteAccountFragmentMembersInjector {
  public static void injectBeesAPI(DeleteAccountFragment instance, BeesAPI beesAPI) {
    instance.beesAPI = beesAPI;
  }

  public static void injectLogin(DeleteAccountFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(DeleteAccountFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
