/*
 * Holds ordinal-indexed int tables that turn Gender and CheckInStatus constants into small case
 * numbers for switch statements.
 */
package com.dalvabex.pt1.features.main;

import com.dalvabex.pt1.domain.CheckInStatus;
import com.dalvabex.pt1.domain.Gender;

/**
 * Ordinal lookup tables for switches over {@link Gender} and {@link CheckInStatus}.
 */
public final class GenderCheckInStatusSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$domain$Gender = new int[Gender.values().length];
  public static final int[] $SwitchMap$com$qint$pt1$domain$CheckInStatus;

  static {
    // Only FEMALE is set, to 1. Every other Gender ordinal keeps the array default of 0, so a
    // switch reading this table matches none of its cases for them.
    $SwitchMap$com$qint$pt1$domain$Gender[Gender.FEMALE.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$CheckInStatus = new int[CheckInStatus.values().length];
    $SwitchMap$com$qint$pt1$domain$CheckInStatus[CheckInStatus.TODO.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$CheckInStatus[CheckInStatus.ON_GOING.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$CheckInStatus[CheckInStatus.DONE.ordinal()] = 3;
  }
}
