/*
 * Holds six int tables keyed by the ordinal of a MicState constant, each mapping UNKNOWN,
 * DISABLED, OPEN and MUTED to the numbers 1 to 4. All six are filled once, in order, by the static
 * block when the class loads. Four tables give OPEN 3 and MUTED 4; the tables with three and five
 * dollar signs give MUTED 3 and OPEN 4, so which table is read decides a constant's number.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.domain.MicState;

// Ordinal lookup tables used by switch statements over MicState.
public final class MicStateSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState = new int[MicState.values().length];
  /**
   * This field and those below it are blank finals, so each is assigned only in the static block,
   * where its array is created before any element is written.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState$;
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState$$;
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState$$$;
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState$$$$;
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState$$$$$;

  static {
    // Worked example: with four constants and ordinals from 0 to 3, this table is length 4, and
    // each constant's slot gets a number from 1 to 4; a constant added later would read 0.
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.DISABLED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.OPEN.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.MUTED.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$MicState$ = new int[MicState.values().length];
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.DISABLED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.OPEN.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.MUTED.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$MicState$$ = new int[MicState.values().length];
    $SwitchMap$com$qint$pt1$domain$MicState$$[MicState.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState$$[MicState.DISABLED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState$$[MicState.OPEN.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$MicState$$[MicState.MUTED.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$MicState$$$ = new int[MicState.values().length];
    $SwitchMap$com$qint$pt1$domain$MicState$$$[MicState.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState$$$[MicState.DISABLED.ordinal()] = 2;
    // Here MUTED takes 3 and OPEN takes 4, the reverse of the first table, so MicState.OPEN reads
    // 3 in the first table but 4 in this one.
    $SwitchMap$com$qint$pt1$domain$MicState$$$[MicState.MUTED.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$MicState$$$[MicState.OPEN.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$ = new int[MicState.values().length];
    $SwitchMap$com$qint$pt1$domain$MicState$$$$[MicState.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$[MicState.DISABLED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$[MicState.OPEN.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$[MicState.MUTED.ordinal()] = 4;
    // Like the table with three dollar signs, this one gives MUTED 3 and OPEN 4, while UNKNOWN and
    // DISABLED keep 1 and 2 as in every table here.
    $SwitchMap$com$qint$pt1$domain$MicState$$$$$ = new int[MicState.values().length];
    $SwitchMap$com$qint$pt1$domain$MicState$$$$$[MicState.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$$[MicState.DISABLED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$$[MicState.MUTED.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$MicState$$$$$[MicState.OPEN.ordinal()] = 4;
  }
}
