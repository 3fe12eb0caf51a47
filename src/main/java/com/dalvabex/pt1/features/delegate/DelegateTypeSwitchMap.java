package com.dalvabex.pt1.features.delegate;

// Ordinal lookup table used by switches over DelegateType.
public final class DelegateTypeSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$features$delegate$DelegateType = new int[DelegateType.values().length];

  static {
    // Only JOIN_ROOM maps to a case; other constants read 0.
    $SwitchMap$com$qint$pt1$features$delegate$DelegateType[DelegateType.JOIN_ROOM.ordinal()] = 1;
  }
}
