/*
 * Static setters that assign login, personalProperty and metaData into a MemberCenterFragment's
 * fields. Each only writes its own field, so the injecting code must call all three before the
 * fragment uses them.
 */
package com.dalvabex.pt1.features.memberCenter;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

public final class MemberCenterFragmentInjector
    {
  public static void injectLogin(MemberCenterFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectPersonalProperty(
      MemberCenterFragment instance, PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectMetaData(MemberCenterFragment instance, MetaData metaData) {
    instance.metaData = metaData;
  }
}
