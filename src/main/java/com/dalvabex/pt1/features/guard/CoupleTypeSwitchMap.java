/*
 * Translates UserMessage.UserCpRelationsResp.Couple_Type ordinals into case numbers once, when the
 * class loads: BRONZE gives 1, SILVER 2 and GOLDEN 3. Because the array is sized from values(),
 * adding a constant to the enum cannot overflow it; the new constant just reads 0.
 */
package com.dalvabex.pt1.features.guard;

import peldalin.UserMessage;

// Ordinal lookup table used by switches over UserCpRelationsResp.Couple_Type.
public final class CoupleTypeSwitchMap {
  public static final int[] $SwitchMap$peldalin$UserMessage$UserCpRelationsResp$Couple_Type = new int[UserMessage.UserCpRelationsResp.Couple_Type.values().length];

  static {
    $SwitchMap$peldalin$UserMessage$UserCpRelationsResp$Couple_Type[UserMessage.UserCpRelationsResp.Couple_Type.BRONZE.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$UserCpRelationsResp$Couple_Type[UserMessage.UserCpRelationsResp.Couple_Type.SILVER.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$UserCpRelationsResp$Couple_Type[UserMessage.UserCpRelationsResp.Couple_Type.GOLDEN.ordinal()] = 3;
  }
}
