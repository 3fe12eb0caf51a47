/*
 * Fills the login, navigator and personalProperty fields of a BaseGiftBackPackDialog, with one
 * static method per field. Each method writes its argument directly and none depends on another,
 * so the calls can be made in any order.
 */
package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

public final class BaseGiftBackPackDialogMembersInjector {
  public static void injectLogin(BaseGiftBackPackDialog instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(BaseGiftBackPackDialog instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectPersonalProperty(BaseGiftBackPackDialog instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
