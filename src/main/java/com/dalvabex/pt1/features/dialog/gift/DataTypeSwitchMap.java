/*
 * Maps DataType ordinals to case numbers when the class loads. SHOP gives 1, NOBLE gives 2, and
 * any other constant stays 0.
 */
package com.dalvabex.pt1.features.dialog.gift;

// Ordinal lookup table used by switches over DataType.
public final class DataTypeSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$features$dialog$gift$DataType = new int[DataType.values().length];

  static {
    $SwitchMap$com$qint$pt1$features$dialog$gift$DataType[DataType.SHOP.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$dialog$gift$DataType[DataType.NOBLE.ordinal()] = 2;
  }
}
