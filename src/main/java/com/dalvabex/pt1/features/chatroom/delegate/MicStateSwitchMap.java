/*
 * Keeps two ordinal-indexed tables for MicState that number the same three constants in different
 * orders. Each table serves a switch that lists its cases in that order.
 */
package com.dalvabex.pt1.features.chatroom.delegate;

import com.dalvabex.pt1.domain.MicState;

public final class MicStateSwitchMap {
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState = new int[MicState.values().length];
  public static final int[] $SwitchMap$com$qint$pt1$domain$MicState$;

  static {
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.DISABLED.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.MUTED.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState[MicState.OPEN.ordinal()] = 3;
    // This table uses MUTED=1, OPEN=2, DISABLED=3, whereas the first uses DISABLED=1, MUTED=2,
    // OPEN=3, so OPEN is 3 there but 2 here; a lookup must use the table that matches its switch.
    $SwitchMap$com$qint$pt1$domain$MicState$ = new int[MicState.values().length];
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.MUTED.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.OPEN.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$MicState$[MicState.DISABLED.ordinal()] = 3;
  }
}
