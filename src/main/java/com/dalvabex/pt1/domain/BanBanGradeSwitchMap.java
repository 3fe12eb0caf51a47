/*
 * Maps two grade enums to fixed case numbers for int switches.
 * PeerMessage.PeerUserInfo.BanBanGrade ordinals go to 1–6, from NONE through UNRECOGNIZED, and
 * domain BanBanGrade ordinals go to 1–4. Both arrays are sized by values().length and filled once
 * in the static block; any slot not set stays 0.
 */
package com.dalvabex.pt1.domain;

import peldalin.PeerMessage;

public final class BanBanGradeSwitchMap {
    public static final int[] $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade = new int[PeerMessage.PeerUserInfo.BanBanGrade.values().length];
    public static final int[] $SwitchMap$com$qint$pt1$domain$BanBanGrade;

    static {
        $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade[PeerMessage.PeerUserInfo.BanBanGrade.NONE.ordinal()] = 1;
        $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade[PeerMessage.PeerUserInfo.BanBanGrade.NOT_BANBAN.ordinal()] = 2;
        $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade[PeerMessage.PeerUserInfo.BanBanGrade.BANBAN.ordinal()] = 3;
        $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade[PeerMessage.PeerUserInfo.BanBanGrade.STAR.ordinal()] = 4;
        $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade[PeerMessage.PeerUserInfo.BanBanGrade.SUPERVISOR.ordinal()] = 5;
        $SwitchMap$peldalin$PeerMessage$PeerUserInfo$BanBanGrade[PeerMessage.PeerUserInfo.BanBanGrade.UNRECOGNIZED.ordinal()] = 6;
        // This table numbers NOTBANBAN, BANBAN, STAR and SUPERVISOR as 1 to 4.
        $SwitchMap$com$qint$pt1$domain$BanBanGrade = new int[BanBanGrade.values().length];
        $SwitchMap$com$qint$pt1$domain$BanBanGrade[BanBanGrade.NOTBANBAN.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$BanBanGrade[BanBanGrade.BANBAN.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$BanBanGrade[BanBanGrade.STAR.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$BanBanGrade[BanBanGrade.SUPERVISOR.ordinal()] = 4;
    }
}
