/*
 * Maps SeatIdx ordinals to case numbers: SEAT1 to SEAT4 give 1 to 4, and any other slot stays 0.
 */
package com.dalvabex.pt1.domain;

public final class SeatIdxSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$domain$SeatIdx = new int[SeatIdx.values().length];

    static {
        $SwitchMap$com$qint$pt1$domain$SeatIdx[SeatIdx.SEAT1.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$SeatIdx[SeatIdx.SEAT2.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$SeatIdx[SeatIdx.SEAT3.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$SeatIdx[SeatIdx.SEAT4.ordinal()] = 4;
    }
}
