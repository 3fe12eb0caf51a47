/*
 * Static setters that fill the login, personalProperty, metaData and debugHelper fields of a
 * BaseMemberCenterProductFragment, one field per method, with no checks on the values.
 */
package com.dalvabex.pt1.features.memberCenter;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;

public final class BaseMemberCenterProductFragmentInjector
    {
  public static void injectLogin(BaseMemberCenterProductFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectPersonalProperty(
      BaseMemberCenterProductFragment instance, PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectMetaData(
      BaseMemberCenterProductFragment instance, MetaData metaData) {
    instance.metaData = metaData;
  }

  /**
   * DebugHelper is injected here but not by MemberCenterFragmentInjector, which sets only the
   * other three fields.
   */
  public static void injectDebugHelper(
      BaseMemberCenterProductFragment instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }
}
