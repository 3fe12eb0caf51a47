/*
 * Lookup table from each PrivilegeType to a small int, filled once on class load.
 */
package com.dalvabex.pt1.features.privilege;

import com.dalvabex.pt1.domain.PrivilegeType;

public final class PrivilegeTypeSwitchMap {
  // Maps PrivilegeType ordinals to switch case indices.
  public static final int[] $SwitchMap$com$qint$pt1$domain$PrivilegeType = new int[PrivilegeType.values().length];

  static {
    // Only LV is set, to 1. Every other slot keeps the int default 0.
    $SwitchMap$com$qint$pt1$domain$PrivilegeType[PrivilegeType.LV.ordinal()] = 1;
  }
}
