/*
 * Two ordinal-to-case tables for Gender, filled once in the static block; unlisted slots stay 0.
 */
package com.dalvabex.pt1.domain;

public final class GenderSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$domain$Gender = new int[Gender.values().length];
    public static final int[] $SwitchMap$com$qint$pt1$domain$Gender$;

    static {
        // Only FEMALE is set, to 1, so every other gender reads 0 here.
        $SwitchMap$com$qint$pt1$domain$Gender[Gender.FEMALE.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Gender$ = new int[Gender.values().length];
        $SwitchMap$com$qint$pt1$domain$Gender$[Gender.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Gender$[Gender.MALE.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$Gender$[Gender.FEMALE.ordinal()] = 3;
    }
}
