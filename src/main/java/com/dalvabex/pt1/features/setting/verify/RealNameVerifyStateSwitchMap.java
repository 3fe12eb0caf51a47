/*
 * Gives each UserMessage.RealNameVerifyResp.State value a fixed case number from 1 to 4. This lets
 * a switch use stable numbers that do not depend on enum ordinals.
 */
package com.dalvabex.pt1.features.setting.verify;

import peldalin.UserMessage;

/**
 * Maps real-name verify states to switch case indices.
 */
public final class RealNameVerifyStateSwitchMap {
    /**
     * The array is indexed by ordinal and sized by the number of states. States not assigned below
     * stay 0, so no case matches them. For example, REVIEWING's slot holds 2.
     */
    public static final int[] $SwitchMap$peldalin$UserMessage$RealNameVerifyResp$State = new int[UserMessage.RealNameVerifyResp.State.values().length];

    static {
        $SwitchMap$peldalin$UserMessage$RealNameVerifyResp$State[UserMessage.RealNameVerifyResp.State.FAILED.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$RealNameVerifyResp$State[UserMessage.RealNameVerifyResp.State.REVIEWING.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$RealNameVerifyResp$State[UserMessage.RealNameVerifyResp.State.PASS.ordinal()] = 3;
        $SwitchMap$peldalin$UserMessage$RealNameVerifyResp$State[UserMessage.RealNameVerifyResp.State.NOT_VERIFY.ordinal()] = 4;
    }
}
