/*
 * Maps each Gender ordinal to a fixed case number: MALE to 1, FEMALE to 2, and any other constant
 * stays 0.
 */
package com.dalvabex.pt1.base.span;

import com.dalvabex.pt1.domain.Gender;

public final class GenderSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$domain$Gender = new int[Gender.values().length];

    static {
        $SwitchMap$com$qint$pt1$domain$Gender[Gender.MALE.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Gender[Gender.FEMALE.ordinal()] = 2;
    }
}
