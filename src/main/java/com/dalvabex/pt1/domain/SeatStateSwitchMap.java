/*
 * Maps SeatState ordinals to case numbers: UNKNOWN 1, DISABLED 2, OPEN 3, OCCUPIED 4; any other
 * slot stays 0.
 */
package com.dalvabex.pt1.domain;

public final class SeatStateSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$domain$SeatState = new int[SeatState.values().length];

    static {
        $SwitchMap$com$qint$pt1$domain$SeatState[SeatState.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$SeatState[SeatState.DISABLED.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$SeatState[SeatState.OPEN.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$SeatState[SeatState.OCCUPIED.ordinal()] = 4;
    }
}
