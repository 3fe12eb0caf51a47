/*
 * Provides two ordinal-indexed tables over Decorator.Category, used by switch statements that
 * cover different subsets of the enum.
 */
package com.dalvabex.pt1.features.memberCenter;

import com.dalvabex.pt1.domain.Decorator;

/**
 * Ordinal lookup tables for switches over {@link Decorator.Category}.
 */
public final class DecoratorCategorySwitchMap {
  /**
   * In the first table only AVATOR_BOX (1) and VEHICLE (2) are mapped, and every other category
   * reads 0.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$Decorator$Category = new int[Decorator.Category.values().length];
  /**
   * The second table differs in name only by its trailing $. It maps ALL, AVATOR_BOX, CHAT_BUBBLE,
   * MIC_RIPPLE, CARD_SHOW and VEHICLE to 1 through 6.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$Decorator$Category$;

  static {
    $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.AVATOR_BOX.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.VEHICLE.ordinal()] = 2;
    // As a final static field without an initializer, it must be assigned exactly once, here in
    // the static block, before its entries are set.
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$ = new int[Decorator.Category.values().length];
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$[Decorator.Category.ALL.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$[Decorator.Category.AVATOR_BOX.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$[Decorator.Category.CHAT_BUBBLE.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$[Decorator.Category.MIC_RIPPLE.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$[Decorator.Category.CARD_SHOW.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$domain$Decorator$Category$[Decorator.Category.VEHICLE.ordinal()] = 6;
  }
}
