/*
 * Holds a lookup table built once when the class is loaded. Each relevant UserMessage.STATUS
 * ordinal is assigned a case number from 1 to 4, so a switch can branch on a plain int.
 */
package com.dalvabex.pt1.base.exception;

import peldalin.UserMessage;

// Ordinal lookup table for switches over UserMessage.STATUS.
public final class UserMessageStatusMap {
    /**
     * The length comes from STATUS.values(), so every ordinal has a slot. Statuses not set in the
     * static block keep 0, which matches none of the cases 1 to 4 and falls through to the default
     * branch.
     */
    public static final int[] $SwitchMap$peldalin$UserMessage$STATUS = new int[UserMessage.STATUS.values().length];

    static {
        $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.PARAMTER_ERROR.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.USER_INVALID.ordinal()] = 3;
        $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.PERMISSION_DENY.ordinal()] = 4;
    }
}
