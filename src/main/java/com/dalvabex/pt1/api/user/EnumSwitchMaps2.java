/*
 * Holds one int table per enum type, indexed by a constant's ordinal(), whose entries give the
 * case number a switch uses for that constant: 1, 2, 3 and so on in the order listed. Each table
 * is sized from values().length, so every ordinal of the enum is a valid index. A constant given
 * no number keeps the array default 0, which no listed case number uses. All tables are filled
 * once, in the static initializer when the class is first used, and are only read afterwards.
 */
package com.dalvabex.pt1.api.user;

import com.dalvabex.pt1.domain.HobbyMethod;
import com.dalvabex.pt1.domain.SkillMethod;

import peldalin.SysMessage;
import peldalin.UserMessage;

/**
 * Ordinal-to-case tables used by switch statements over these enums.
 */
public final class EnumSwitchMaps2 {
    /**
     * Initialized at its declaration rather than in the static block. Field initializers and
     * static blocks run in textual order, so this array already exists when the block below writes
     * into it.
     */
    public static final int[] $SwitchMap$peldalin$UserMessage$DailyCheckInResp$Grade = new int[UserMessage.DailyCheckInResp.Grade.values().length];
    /**
     * Blank finals: each must be assigned exactly once in the static block, which creates the
     * array before storing any entry into it.
     */
    public static final int[] $SwitchMap$peldalin$UserMessage$BagResp$STATE;
    public static final int[] $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY;
    public static final int[] $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE;
    public static final int[] $SwitchMap$peldalin$SysMessage$SkillListResp$Category;
    public static final int[] $SwitchMap$com$qint$pt1$domain$SkillMethod;
    public static final int[] $SwitchMap$com$qint$pt1$domain$HobbyMethod;

    static {
        // Example: BROZEN maps to 1, so a switch reading this table at grade.ordinal() picks case
        // 1 for BROZEN whatever its actual ordinal is. Reordering the enum's constants changes the
        // indices but not the case numbers.
        $SwitchMap$peldalin$UserMessage$DailyCheckInResp$Grade[UserMessage.DailyCheckInResp.Grade.BROZEN.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$DailyCheckInResp$Grade[UserMessage.DailyCheckInResp.Grade.SILVER.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$DailyCheckInResp$Grade[UserMessage.DailyCheckInResp.Grade.GOLDEN.ordinal()] = 3;
        $SwitchMap$peldalin$UserMessage$BagResp$STATE = new int[UserMessage.BagResp.STATE.values().length];
        $SwitchMap$peldalin$UserMessage$BagResp$STATE[UserMessage.BagResp.STATE.USED.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$BagResp$STATE[UserMessage.BagResp.STATE.TRANSFERED.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY = new int[UserMessage.BagResp.CATEGORY.values().length];
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.GIFT.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.FREE.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.NOBLE_GIFT.ordinal()] = 3;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.BOX.ordinal()] = 4;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.KEY.ordinal()] = 5;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.SEAT_GUARDIAN.ordinal()] = 6;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.AVATAR_BOX.ordinal()] = 7;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.NOBLE.ordinal()] = 8;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_1.ordinal()] = 9;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_2.ordinal()] = 10;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.AVATAR_DECORATOR_3.ordinal()] = 11;
        $SwitchMap$peldalin$UserMessage$BagResp$CATEGORY[UserMessage.BagResp.CATEGORY.EXP_CARD.ordinal()] = 12;
        // Unlike the STATE and CATEGORY tables, this one also numbers UNRECOGNIZED, giving it case
        // 5 rather than the default 0.
        $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE = new int[UserMessage.BagResp.PRODUCT_GRADE.values().length];
        $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE[UserMessage.BagResp.PRODUCT_GRADE.NONE.ordinal()] = 1;
        $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE[UserMessage.BagResp.PRODUCT_GRADE.BROZEN.ordinal()] = 2;
        $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE[UserMessage.BagResp.PRODUCT_GRADE.SILVER.ordinal()] = 3;
        $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE[UserMessage.BagResp.PRODUCT_GRADE.GOLDEN.ordinal()] = 4;
        $SwitchMap$peldalin$UserMessage$BagResp$PRODUCT_GRADE[UserMessage.BagResp.PRODUCT_GRADE.UNRECOGNIZED.ordinal()] = 5;
        // Category likewise numbers UNRECOGNIZED, as 3, alongside VOICE and GAME.
        $SwitchMap$peldalin$SysMessage$SkillListResp$Category = new int[SysMessage.SkillListResp.Category.values().length];
        $SwitchMap$peldalin$SysMessage$SkillListResp$Category[SysMessage.SkillListResp.Category.VOICE.ordinal()] = 1;
        $SwitchMap$peldalin$SysMessage$SkillListResp$Category[SysMessage.SkillListResp.Category.GAME.ordinal()] = 2;
        $SwitchMap$peldalin$SysMessage$SkillListResp$Category[SysMessage.SkillListResp.Category.UNRECOGNIZED.ordinal()] = 3;
        // The SkillMethod and HobbyMethod tables share one layout (UNK 1, ADD 2, REMOVE 3), yet
        // stay separate arrays because each is indexed by its own enum's ordinals.
        $SwitchMap$com$qint$pt1$domain$SkillMethod = new int[SkillMethod.values().length];
        $SwitchMap$com$qint$pt1$domain$SkillMethod[SkillMethod.UNK.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$SkillMethod[SkillMethod.ADD.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$SkillMethod[SkillMethod.REMOVE.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$HobbyMethod = new int[HobbyMethod.values().length];
        $SwitchMap$com$qint$pt1$domain$HobbyMethod[HobbyMethod.UNK.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$HobbyMethod[HobbyMethod.ADD.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$HobbyMethod[HobbyMethod.REMOVE.ordinal()] = 3;
    }
}
