/*
 * Static setters that fill eight fields of a SelfProfileFragment, one per method: Login,
 * Navigator, PersonalProperty, ServiceManager, MetaCache, SelfProfileMenus, DebugHelper and
 * UserSpanBuilder. Each setter assigns exactly one distinct field and reads nothing else, so the
 * calls can run in any order. Calling one twice overwrites the earlier value.
 */
package com.dalvabex.pt1.features.profile;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.MetaCache;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

public final class SelfProfileFragmentMembersInjector {
  public static void injectLogin(SelfProfileFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(SelfProfileFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectPersonalProperty(SelfProfileFragment instance,
      PersonalProperty personalProperty) {
    // Writes the fragment's field directly, so that field must stay visible to this package.
    instance.personalProperty = personalProperty;
  }

  public static void injectServiceManager(SelfProfileFragment instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  public static void injectMetaCache(SelfProfileFragment instance, MetaCache metaCache) {
    instance.metaCache = metaCache;
  }

  /**
   * Sets menuCreator rather than a field named after this method.
   */
  public static void injectSelfProfileMenus(SelfProfileFragment instance,
      SelfProfileMenus menuCreator) {
    instance.menuCreator = menuCreator;
  }

  public static void injectDebugHelper(SelfProfileFragment instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }

  public static void injectTagDisplayHelper(SelfProfileFragment instance,
      UserSpanBuilder tagDisplayHelper) {
    // The UserSpanBuilder argument is stored in the field named tagDisplayHelper.
    instance.tagDisplayHelper = tagDisplayHelper;
  }
}
