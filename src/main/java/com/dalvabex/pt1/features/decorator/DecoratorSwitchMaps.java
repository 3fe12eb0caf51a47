/*
 * Holds two tables indexed by ordinal, filled once when the class initializes. For ShowMode, MY
 * maps to 1 and Shop to 2. For Decorator.Category, AVATOR_BOX maps to 1 and VEHICLE to 2. Any
 * other constant stays 0.
 */
package com.dalvabex.pt1.features.decorator;

import com.dalvabex.pt1.domain.Decorator;

// Ordinal lookup tables used by switches over these enums.
public final class DecoratorSwitchMaps {
  public static final int[] $SwitchMap$com$qint$pt1$features$decorator$DecoratorFragment$ShowMode = new int[DecoratorFragment.ShowMode.values().length];

  public static final int[] $SwitchMap$com$qint$pt1$domain$Decorator$Category;

  static {
    $SwitchMap$com$qint$pt1$features$decorator$DecoratorFragment$ShowMode[DecoratorFragment.ShowMode.MY.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$decorator$DecoratorFragment$ShowMode[DecoratorFragment.ShowMode.Shop.ordinal()] = 2;
    // The final Category table is created here rather than where it is declared, so this
    // assignment must come before the two writes below.
    $SwitchMap$com$qint$pt1$domain$Decorator$Category = new int[Decorator.Category.values().length];
    $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.AVATOR_BOX.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.VEHICLE.ordinal()] = 2;
  }
}
