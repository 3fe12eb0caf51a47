/*
 * Ordinal-indexed table for switches over ProductGrade: BROZEN maps to 1 and SILVER to 2, while
 * every other grade stays 0 and matches no case.
 */
package com.dalvabex.pt1.features.membership;

import com.dalvabex.pt1.domain.ProductGrade;

/**
 * Ordinal lookup table for switches over {@link ProductGrade}.
 */
public final class ProductGradeSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$domain$ProductGrade = new int[ProductGrade.values().length];

  static {
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.BROZEN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.SILVER.ordinal()] = 2;
  }
}
