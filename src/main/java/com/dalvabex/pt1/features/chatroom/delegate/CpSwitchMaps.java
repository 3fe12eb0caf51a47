/*
 * Holds three lookup tables that turn constants of CpProcessNode, CpStage and SeatState into small
 * case numbers, so switch statements can branch on an int. Each table is indexed by the constant's
 * ordinal and sized to its enum. Constants not set in the static block keep Java's default of 0.
 */
package com.dalvabex.pt1.features.chatroom.delegate;

import com.dalvabex.pt1.domain.SeatState;
import com.dalvabex.pt1.features.chatroom.CpStage;
import com.dalvabex.pt1.features.chatroom.widgets.CpProcessNode;

public final class CpSwitchMaps {
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$widgets$CpProcessNode = new int[CpProcessNode.values().length];
  public static final int[] $SwitchMap$com$qint$pt1$features$chatroom$CpStage;
  public static final int[] $SwitchMap$com$qint$pt1$domain$SeatState;

  static {
    // Example: OVER maps to 1 and HEAT to 2, so a lookup with any other CpProcessNode yields 0.
    $SwitchMap$com$qint$pt1$features$chatroom$widgets$CpProcessNode[CpProcessNode.OVER.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$widgets$CpProcessNode[CpProcessNode.HEAT.ordinal()] = 2;
    // The CpStage and SeatState tables are created here inside the block, each just before its
    // entries are filled.
    $SwitchMap$com$qint$pt1$features$chatroom$CpStage = new int[CpStage.values().length];
    $SwitchMap$com$qint$pt1$features$chatroom$CpStage[CpStage.ANNOUNCING.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$features$chatroom$CpStage[CpStage.CHOOSING.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$SeatState = new int[SeatState.values().length];
    $SwitchMap$com$qint$pt1$domain$SeatState[SeatState.OCCUPIED.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$SeatState[SeatState.OPEN.ordinal()] = 2;
  }
}
