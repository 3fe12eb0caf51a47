/*
 * Holds two Gender lookup arrays indexed by ordinal, each marking only FEMALE as case 1; every
 * other constant reads the default 0, so a switch over them falls to its default branch.
 */
package com.dalvabex.pt1.api.report;

import com.dalvabex.pt1.domain.Gender;

/** Ordinal lookup tables used by switches over enums. */
public final class ReportGenderSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$domain$Gender = new int[Gender.values().length];
  public static final int[] $SwitchMap$com$qint$pt1$domain$Gender$;

  static {
    $SwitchMap$com$qint$pt1$domain$Gender[Gender.FEMALE.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Gender$ = new int[Gender.values().length];
    $SwitchMap$com$qint$pt1$domain$Gender$[Gender.FEMALE.ordinal()] = 1;
  }
}
