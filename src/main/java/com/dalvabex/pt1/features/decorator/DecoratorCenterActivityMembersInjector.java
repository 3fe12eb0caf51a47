/*
 * Writes a Login and a PersonalProperty straight into a DecoratorCenterActivity's fields. The two
 * setters do not depend on each other, so they can run in either order.
 */
package com.dalvabex.pt1.features.decorator;

import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

public final class DecoratorCenterActivityMembersInjector {
  public static void injectLogin(DecoratorCenterActivity instance, Login login) {
    instance.login = login;
  }

  public static void injectPersonalProperty(DecoratorCenterActivity instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
