/*
 * Holds two lookup tables that turn enum ordinals into fixed case numbers, both filled once when
 * the class loads. SpanType constants map to 1 through 10 in the order assigned below, and Gender
 * maps only FEMALE to 1.
 */
package com.dalvabex.pt1.base.span;

import com.dalvabex.pt1.domain.Gender;

public final class SpanTypeSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$base$span$SpanType = new int[SpanType.values().length];
    /**
     * Final but assigned in the static block, which must set it exactly once before any read.
     */
    public static final int[] $SwitchMap$com$qint$pt1$domain$Gender;

    static {
        // Any SpanType constant not listed below keeps the default 0.
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.FansTag.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.LV.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.Host.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.GenderAge.ordinal()] = 4;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.Gender.ordinal()] = 5;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.Noble.ordinal()] = 6;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.Supervisor.ordinal()] = 7;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.NameTag.ordinal()] = 8;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.Star.ordinal()] = 9;
        $SwitchMap$com$qint$pt1$base$span$SpanType[SpanType.StarMark.ordinal()] = 10;
        // Any Gender other than FEMALE reads 0 from this table; for example, MALE gives 0 here,
        // while GenderSwitchMap gives 1.
        $SwitchMap$com$qint$pt1$domain$Gender = new int[Gender.values().length];
        $SwitchMap$com$qint$pt1$domain$Gender[Gender.FEMALE.ordinal()] = 1;
    }
}
