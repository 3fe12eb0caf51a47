/*
 * Sets the personalProperty field of a DecoratorFragment to the given PersonalProperty, replacing
 * any earlier value.
 */
package com.dalvabex.pt1.features.decorator;

import com.dalvabex.pt1.domain.PersonalProperty;

public final class DecoratorFragmentMembersInjector {
  public static void injectPersonalProperty(DecoratorFragment instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
