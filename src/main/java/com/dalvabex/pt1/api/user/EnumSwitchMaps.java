/*
 * Holds fixed lookup tables that turn enum constants into small case numbers. Each array is
 * indexed by the ordinal of one enum type's constants and is filled once when the class
 * initializes. Listed constants get the numbers 1, 2, 3 and so on. Every other slot keeps Java's
 * default of 0, so a switch over the looked-up value sends unlisted constants to its default
 * branch. The tables share no state, even when several of them are keyed by the same enum.
 */
package com.dalvabex.pt1.api.user;

import com.dalvabex.pt1.domain.ProductGrade;

import peldalin.ShopMessage;
import peldalin.UserMessage;

/* Ordinal lookup tables used by the enum switches of the user API. */
public final class EnumSwitchMaps {
  /**
   * This table is created in its own declaration and the rest are created inside the static block.
   * Java runs static initializers in textual order, so this array already exists when the first
   * statements of the block write into it.
   */
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS = new int[UserMessage.STATUS.values().length];
  /**
   * This and the other tables below are blank finals. Each is assigned exactly once in the static
   * block, and the class would not compile if an assignment were dropped or repeated.
   */
  public static final int[] $SwitchMap$peldalin$ShopMessage$AcNobleResp$Status;
  /**
   * The names ending in extra dollar signs are separate arrays over the same UserMessage.STATUS
   * enum. Their contents differ: this one marks only OK, while several later ones also mark
   * TOKEN_EXPIRE. Writing to one never changes another.
   */
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$;
  public static final int[] $SwitchMap$peldalin$ShopMessage$ShowCtrlResp$Status;
  public static final int[] $SwitchMap$peldalin$UserMessage$SmsCodeResp$STATUS;
  public static final int[] $SwitchMap$peldalin$UserMessage$SmsCodeVerifyResp$STATUS;
  public static final int[] $SwitchMap$peldalin$UserMessage$LoginResp$STATUS;
  public static final int[] $SwitchMap$peldalin$UserMessage$IspPhoneAuthResp$Status;
  public static final int[] $SwitchMap$peldalin$UserMessage$WxUserAuthResp$Status;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$UserOverviewResp$STATUS;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$;
  /**
   * This table is keyed by a request category rather than a response status. It gives every
   * constant it lists a number of its own, including UNRECOGNIZED.
   */
  public static final int[] $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$;
  /**
   * This table is keyed by the ProductGrade domain enum and not by a message enum. Its size
   * therefore follows ProductGrade.values().length.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$ProductGrade;
  public static final int[] $SwitchMap$peldalin$UserMessage$UserGuardiansReq$Category;
  public static final int[] $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$$;

  static {
    // Case numbers start at 1 so that 0 can mean "not listed". For example, if USER_INVALID had
    // ordinal 3, slot 3 would hold 2. A status such as TOKEN_EXPIRE, which is not written here,
    // would read 0.
    $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.USER_INVALID.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.PARAMTER_ERROR.ordinal()] = 3;
    $SwitchMap$peldalin$UserMessage$STATUS[UserMessage.STATUS.PREREQUISITE_FAILED.ordinal()] = 4;
    // Each array is sized from values().length just before it is filled. Because of this, every
    // ordinal of that enum is a valid index and the lookup cannot go out of bounds.
    $SwitchMap$peldalin$ShopMessage$AcNobleResp$Status = new int[ShopMessage.AcNobleResp.Status.values().length];
    $SwitchMap$peldalin$ShopMessage$AcNobleResp$Status[ShopMessage.AcNobleResp.Status.OK.ordinal()] = 1;
    // Only OK is marked in this table. The same holds for the next three STATUS tables, so every
    // other status maps to 0 there.
    $SwitchMap$peldalin$UserMessage$STATUS$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    // The show-control table separates three outcomes, with OK as 1, TOKEN_INVALID as 2 and
    // NOT_HAVE_SHOW as 3. Any other ShowCtrlResp status reads 0.
    $SwitchMap$peldalin$ShopMessage$ShowCtrlResp$Status = new int[ShopMessage.ShowCtrlResp.Status.values().length];
    $SwitchMap$peldalin$ShopMessage$ShowCtrlResp$Status[ShopMessage.ShowCtrlResp.Status.OK.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$ShowCtrlResp$Status[ShopMessage.ShowCtrlResp.Status.TOKEN_INVALID.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$ShowCtrlResp$Status[ShopMessage.ShowCtrlResp.Status.NOT_HAVE_SHOW.ordinal()] = 3;
    // The SMS-code table maps four statuses to 1 through 4 in the order they are written. Any
    // status added later to that enum would read 0 until a line is added here.
    $SwitchMap$peldalin$UserMessage$SmsCodeResp$STATUS = new int[UserMessage.SmsCodeResp.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$SmsCodeResp$STATUS[UserMessage.SmsCodeResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$SmsCodeResp$STATUS[UserMessage.SmsCodeResp.STATUS.OVER_LIMIT.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$SmsCodeResp$STATUS[UserMessage.SmsCodeResp.STATUS.PHONE_INVALID.ordinal()] = 3;
    $SwitchMap$peldalin$UserMessage$SmsCodeResp$STATUS[UserMessage.SmsCodeResp.STATUS.USER_BANNED.ordinal()] = 4;
    // Verification results are split into OK as 1 and CODE_INVALID as 2. Nothing else is listed.
    $SwitchMap$peldalin$UserMessage$SmsCodeVerifyResp$STATUS = new int[UserMessage.SmsCodeVerifyResp.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$SmsCodeVerifyResp$STATUS[UserMessage.SmsCodeVerifyResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$SmsCodeVerifyResp$STATUS[UserMessage.SmsCodeVerifyResp.STATUS.CODE_INVALID.ordinal()] = 2;
    // The login table holds five cases. Its two SMS statuses get separate numbers, 2 and 3, so
    // they can be handled apart.
    $SwitchMap$peldalin$UserMessage$LoginResp$STATUS = new int[UserMessage.LoginResp.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$LoginResp$STATUS[UserMessage.LoginResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$LoginResp$STATUS[UserMessage.LoginResp.STATUS.SMS_TIMEOUT.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$LoginResp$STATUS[UserMessage.LoginResp.STATUS.SMS_ERROR.ordinal()] = 3;
    $SwitchMap$peldalin$UserMessage$LoginResp$STATUS[UserMessage.LoginResp.STATUS.USER_INVALID.ordinal()] = 4;
    $SwitchMap$peldalin$UserMessage$LoginResp$STATUS[UserMessage.LoginResp.STATUS.BIND_OPENID_FAILED.ordinal()] = 5;
    // The phone-auth and user-auth tables both put OK first and USER_BANNED second. Their third
    // entries are different constants from different enums.
    $SwitchMap$peldalin$UserMessage$IspPhoneAuthResp$Status = new int[UserMessage.IspPhoneAuthResp.Status.values().length];
    $SwitchMap$peldalin$UserMessage$IspPhoneAuthResp$Status[UserMessage.IspPhoneAuthResp.Status.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$IspPhoneAuthResp$Status[UserMessage.IspPhoneAuthResp.Status.USER_BANNED.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$IspPhoneAuthResp$Status[UserMessage.IspPhoneAuthResp.Status.QUERY_PHONE_FAILURE.ordinal()] = 3;
    $SwitchMap$peldalin$UserMessage$WxUserAuthResp$Status = new int[UserMessage.WxUserAuthResp.Status.values().length];
    $SwitchMap$peldalin$UserMessage$WxUserAuthResp$Status[UserMessage.WxUserAuthResp.Status.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$WxUserAuthResp$Status[UserMessage.WxUserAuthResp.Status.USER_BANNED.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$WxUserAuthResp$Status[UserMessage.WxUserAuthResp.Status.ACCESS_TOKEN_INVALID.ordinal()] = 3;
    // This begins a run of STATUS tables that each mark OK as 1 and TOKEN_EXPIRE as 2. Each still
    // needs its own array and its own two writes.
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    // The registration table gives all five listed statuses separate cases, numbered 1 through 5
    // in the written order.
    $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS = new int[UserMessage.UserRegisterResp.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS[UserMessage.UserRegisterResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS[UserMessage.UserRegisterResp.STATUS.NAME_OCUPIED.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS[UserMessage.UserRegisterResp.STATUS.PARAMETER_ERROR.ordinal()] = 3;
    $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS[UserMessage.UserRegisterResp.STATUS.REPEAT_REGISTER.ordinal()] = 4;
    $SwitchMap$peldalin$UserMessage$UserRegisterResp$STATUS[UserMessage.UserRegisterResp.STATUS.SMS_ERROR.ordinal()] = 5;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    // The overview table separates OK, as 1, from USER_NOT_EXIST, as 2.
    $SwitchMap$peldalin$UserMessage$UserOverviewResp$STATUS = new int[UserMessage.UserOverviewResp.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$UserOverviewResp$STATUS[UserMessage.UserOverviewResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$UserOverviewResp$STATUS[UserMessage.UserOverviewResp.STATUS.USER_NOT_EXIST.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    // The numbers follow the written order, from UNK as 1 to UNRECOGNIZED as 5. A category missing
    // from these lines would read 0, and that 0 cannot be confused with UNK.
    $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category = new int[UserMessage.DailyCheckInReq.Category.values().length];
    $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category[UserMessage.DailyCheckInReq.Category.UNK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category[UserMessage.DailyCheckInReq.Category.ROULETTE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category[UserMessage.DailyCheckInReq.Category.BOX.ordinal()] = 3;
    $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category[UserMessage.DailyCheckInReq.Category.COIN.ordinal()] = 4;
    $SwitchMap$peldalin$UserMessage$DailyCheckInReq$Category[UserMessage.DailyCheckInReq.Category.UNRECOGNIZED.ordinal()] = 5;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$[UserMessage.STATUS.TOKEN_EXPIRE.ordinal()] = 2;
    // The grade order here is 1, 2 and 3 for BROZEN, SILVER and GOLDEN. This order is fixed by
    // these writes and not by the order of the constants in ProductGrade.
    $SwitchMap$com$qint$pt1$domain$ProductGrade = new int[ProductGrade.values().length];
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.BROZEN.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.SILVER.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.GOLDEN.ordinal()] = 3;
    // The guardian categories mirror the grade table, with BRONZE, SILVER and GOLDEN as 1, 2 and
    // 3. They index a different enum, though, so the two tables cannot stand in for each other.
    $SwitchMap$peldalin$UserMessage$UserGuardiansReq$Category = new int[UserMessage.UserGuardiansReq.Category.values().length];
    $SwitchMap$peldalin$UserMessage$UserGuardiansReq$Category[UserMessage.UserGuardiansReq.Category.BRONZE.ordinal()] = 1;
    $SwitchMap$peldalin$UserMessage$UserGuardiansReq$Category[UserMessage.UserGuardiansReq.Category.SILVER.ordinal()] = 2;
    $SwitchMap$peldalin$UserMessage$UserGuardiansReq$Category[UserMessage.UserGuardiansReq.Category.GOLDEN.ordinal()] = 3;
    // The last table marks only OK. Every other STATUS constant, TOKEN_EXPIRE included, reads 0
    // here.
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$$ = new int[UserMessage.STATUS.values().length];
    $SwitchMap$peldalin$UserMessage$STATUS$$$$$$$$$$$$$$$$$$$$[UserMessage.STATUS.OK.ordinal()] = 1;
  }
}
