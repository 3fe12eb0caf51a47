/*
 * Holds a lookup table from State ordinals to small case numbers, filled once when the class
 * loads.
 */
package com.dalvabex.pt1.features.setting;

import com.dalvabex.pt1.features.setting.celebrity.State;

public final class CelebrityStateSwitchMap {
  /**
   * Sized to the number of State constants. NOT_VERIFY maps to 1, UNRECOGNIZED to 2 and FAILED to
   * 3, while any other state keeps the int default of 0.
   */
  public static final int[] $SwitchMap$com$qint$pt1$features$setting$celebrity$State = new int[State.values().length];

  static {
    $SwitchMap$com$qint$pt1$features$setting$celebrity$State[State.NOT_VERIFY.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$setting$celebrity$State[State.UNRECOGNIZED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$features$setting$celebrity$State[State.FAILED.ordinal()] = 3;
  }
}
