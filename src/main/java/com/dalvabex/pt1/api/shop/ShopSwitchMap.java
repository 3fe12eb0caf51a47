/*
 * Turns constants of domain enums and of nested ShopMessage and SysMessage enums, mostly response
 * STATUS types, into dense case numbers for switch statements. Each array is indexed by ordinal()
 * and sized from its enum's values().length. The static block fills all of them once, at class
 * initialization. Slots for unlisted constants keep Java's default 0, which sends a switch to its
 * default branch.
 */
package com.dalvabex.pt1.api.shop;

import com.dalvabex.pt1.domain.Donate;
import com.dalvabex.pt1.domain.PeriodLength;

import peldalin.ShopMessage;
import peldalin.SysMessage;

/** Ordinal lookup tables used by switches over enums. */
public final class ShopSwitchMap {
  /**
   * Allocated at its declaration, so the static block can write the four banner categories into it
   * first; ROOMS_TOP through HOME_TOP become 1 to 4.
   */
  public static final int[] $SwitchMap$peldalin$SysMessage$BannerListResp$Category = new int[SysMessage.BannerListResp.Category.values().length];
  public static final int[] $SwitchMap$com$qint$pt1$domain$Donate$From;
  /**
   * TOKEN_INVALID is case 4 here but case 1 in the OpenBoxResp table, so the numbers carry no
   * meaning across tables.
   */
  public static final int[] $SwitchMap$peldalin$ShopMessage$SendGiftResp$STATUS;
  public static final int[] $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS;
  public static final int[] $SwitchMap$peldalin$SysMessage$MusicSearchResp$STATUS;
  public static final int[] $SwitchMap$com$qint$pt1$domain$PeriodLength;
  public static final int[] $SwitchMap$peldalin$ShopMessage$ShopRankResp$Status;
  public static final int[] $SwitchMap$peldalin$SysMessage$ComplainResp$STATUS;

  static {
    $SwitchMap$peldalin$SysMessage$BannerListResp$Category[SysMessage.BannerListResp.Category.ROOMS_TOP.ordinal()] = 1;
    $SwitchMap$peldalin$SysMessage$BannerListResp$Category[SysMessage.BannerListResp.Category.TWEETS_TOP.ordinal()] = 2;
    $SwitchMap$peldalin$SysMessage$BannerListResp$Category[SysMessage.BannerListResp.Category.ROOM_INSIDE.ordinal()] = 3;
    $SwitchMap$peldalin$SysMessage$BannerListResp$Category[SysMessage.BannerListResp.Category.HOME_TOP.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$Donate$From = new int[Donate.From.values().length];
    $SwitchMap$com$qint$pt1$domain$Donate$From[Donate.From.ChatRoom.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Donate$From[Donate.From.IM.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$SendGiftResp$STATUS = new int[ShopMessage.SendGiftResp.STATUS.values().length];
    $SwitchMap$peldalin$ShopMessage$SendGiftResp$STATUS[ShopMessage.SendGiftResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$SendGiftResp$STATUS[ShopMessage.SendGiftResp.STATUS.BAG_INSUFFICIENT.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$SendGiftResp$STATUS[ShopMessage.SendGiftResp.STATUS.ERROR.ordinal()] = 3;
    $SwitchMap$peldalin$ShopMessage$SendGiftResp$STATUS[ShopMessage.SendGiftResp.STATUS.TOKEN_INVALID.ordinal()] = 4;
    // OK comes last, as case 6, after UNRECOGNIZED at 5; the numbers follow the order written in
    // this block, not any property of the constants.
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS = new int[ShopMessage.OpenBoxResp.STATUS.values().length];
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS[ShopMessage.OpenBoxResp.STATUS.TOKEN_INVALID.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS[ShopMessage.OpenBoxResp.STATUS.KEY_NEEDED.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS[ShopMessage.OpenBoxResp.STATUS.BOX_EXHAUSTED.ordinal()] = 3;
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS[ShopMessage.OpenBoxResp.STATUS.TRANSACTION_FAILURE.ordinal()] = 4;
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS[ShopMessage.OpenBoxResp.STATUS.UNRECOGNIZED.ordinal()] = 5;
    $SwitchMap$peldalin$ShopMessage$OpenBoxResp$STATUS[ShopMessage.OpenBoxResp.STATUS.OK.ordinal()] = 6;
    // SEARCH_UNAVAIABLE is 1 and OK is 2. For example, a switch handed OK reads slot OK.ordinal()
    // and gets 2.
    $SwitchMap$peldalin$SysMessage$MusicSearchResp$STATUS = new int[SysMessage.MusicSearchResp.STATUS.values().length];
    $SwitchMap$peldalin$SysMessage$MusicSearchResp$STATUS[SysMessage.MusicSearchResp.STATUS.SEARCH_UNAVAIABLE.ordinal()] = 1;
    $SwitchMap$peldalin$SysMessage$MusicSearchResp$STATUS[SysMessage.MusicSearchResp.STATUS.OK.ordinal()] = 2;
    // Only DAY, WEEK and MONTH get cases; any other PeriodLength constant reads 0.
    $SwitchMap$com$qint$pt1$domain$PeriodLength = new int[PeriodLength.values().length];
    $SwitchMap$com$qint$pt1$domain$PeriodLength[PeriodLength.DAY.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$PeriodLength[PeriodLength.WEEK.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$PeriodLength[PeriodLength.MONTH.ordinal()] = 3;
    // Only OK is mapped for ShopRankResp.Status, so every other status shares the default 0 and
    // one default branch.
    $SwitchMap$peldalin$ShopMessage$ShopRankResp$Status = new int[ShopMessage.ShopRankResp.Status.values().length];
    $SwitchMap$peldalin$ShopMessage$ShopRankResp$Status[ShopMessage.ShopRankResp.Status.OK.ordinal()] = 1;
    // Two cases, OK as 1 and TOKEN_EXPIRES as 2; this is the last table filled.
    $SwitchMap$peldalin$SysMessage$ComplainResp$STATUS = new int[SysMessage.ComplainResp.STATUS.values().length];
    $SwitchMap$peldalin$SysMessage$ComplainResp$STATUS[SysMessage.ComplainResp.STATUS.OK.ordinal()] = 1;
    $SwitchMap$peldalin$SysMessage$ComplainResp$STATUS[SysMessage.ComplainResp.STATUS.TOKEN_EXPIRES.ordinal()] = 2;
  }
}
