/*
 * Gives each UserMessage.CelebrityVerifyResp.State value a fixed case number from 1 to 4, so a
 * switch can branch on these numbers instead of on enum ordinals.
 */
package com.dalvabex.pt1.features.setting.celebrity;

import peldalin.UserMessage;

/**
 * Maps celebrity verify states to switch case indices.
 */
public final class CelebrityVerifyStateSwitchMap {
    /**
     * The array has one slot per state and is indexed by ordinal. Any state not set below keeps 0
     * and matches no case. For example, PENDING's slot holds 4 whatever its ordinal is.
     */
    public static final int[] $SwitchMap$peldalin$UserMessage$CelebrityVerifyResp$State = new int[UserMessage.CelebrityVerifyResp.State.values().length];

    static {
        $SwitchMap$peldalin$UserMessage$CelebrityVerifyResp$State[UserMessage.CelebrityVerifyResp.State.FAILED.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$CelebrityVerifyResp$State[UserMessage.CelebrityVerifyResp.State.NOT_VERIFY.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$CelebrityVerifyResp$State[UserMessage.CelebrityVerifyResp.State.PASS.ordinal()] = 3;
        $SwitchMap$peldalin$UserMessage$CelebrityVerifyResp$State[UserMessage.CelebrityVerifyResp.State.PENDING.ordinal()] = 4;
    }
}
