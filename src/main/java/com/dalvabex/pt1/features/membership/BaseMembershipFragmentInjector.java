/*
 * Static setters that write PersonalProperty and MetaData into a BaseMembershipFragment's fields.
 * Each assigns directly and overwrites any earlier value.
 */
package com.dalvabex.pt1.features.membership;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.domain.PersonalProperty;

public final class BaseMembershipFragmentInjector {
  public static void injectPersonalProperty(
      BaseMembershipFragment instance, PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectMetaData(BaseMembershipFragment instance, MetaData metaData) {
    instance.metaData = metaData;
  }
}
