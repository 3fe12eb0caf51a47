/*
 * Maps enum constants from the domain package and from ShopMessage to small case numbers, so that
 * switch statements over those enums can branch on an int. Each public array is sized from its
 * enum's values().length and indexed by ordinal(). The static block fills every table once, when
 * the class is first initialized and before any switch reads it. Entries are keyed by ordinal() at
 * run time rather than by fixed positions, so reordering an enum's constants keeps each switch
 * correct. A constant left out of a table reads 0 and lands in that switch's default branch.
 */
package com.dalvabex.pt1.api.shop;

import com.dalvabex.pt1.domain.Gender;
import com.dalvabex.pt1.domain.Product;
import com.dalvabex.pt1.domain.ProductGrade;
import com.dalvabex.pt1.domain.RankingListCategory;
import com.dalvabex.pt1.domain.ViolationType;

import peldalin.ShopMessage;

/** Ordinal lookup tables used by switches over enums. */
public final class ShopEnumSwitchMaps {
  /**
   * Case numbers 1 through 9 for RankingListCategory. This is the only table assigned at its
   * declaration, so it exists before the static block writes into it.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$RankingListCategory = new int[RankingListCategory.values().length];
  /**
   * A second RankingListCategory table with a different case order, paired with a different
   * switch. For example, Lucky reads 4 in the table above but 2 here, so each switch must keep
   * using its own table.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$RankingListCategory$;
  /**
   * Covers the twelve listed Product.Category constants, GENERAL through NOBLE_GIFT, as cases 1 to
   * 12.
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$Product$Category;
  /**
   * Cases 1 to 16 for ShopMessage.CATEGORY, which lists three separate AVATAR_DECORATOR constants
   * as cases 4, 5 and 6.
   */
  public static final int[] $SwitchMap$peldalin$ShopMessage$CATEGORY;
  public static final int[] $SwitchMap$peldalin$ShopMessage$PRODUCT_ORIGIN;
  /**
   * Unlike the ShopMessage.CATEGORY table, this one gives UNRECOGNIZED its own case, 7, so that
   * constant does not fall to default.
   */
  public static final int[] $SwitchMap$peldalin$ShopMessage$ShowListReq$Category;
  public static final int[] $SwitchMap$com$qint$pt1$domain$ProductGrade;
  /**
   * In the ShopMessage.PRODUCT_GRADE table case 1 is NONE, while in the ProductGrade table it is
   * IRON; BROZEN, SILVER and GOLDEN share 2, 3 and 4 in both.
   */
  public static final int[] $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE;
  /**
   * Unlike ReportGenderSwitchMap, which marks only FEMALE, this table distinguishes MALE (1) from
   * FEMALE (2).
   */
  public static final int[] $SwitchMap$com$qint$pt1$domain$Gender;
  public static final int[] $SwitchMap$com$qint$pt1$domain$ViolationType;

  static {
    // Entries are written by constant, not by position. If CP were declared first in the enum,
    // CP.ordinal() would be 0 and slot 0 would hold 2, yet a switch on CP would still select case
    // 2.
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.TrueLove.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.CP.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Guardian.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Lucky.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Noble.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Consume.ordinal()] = 6;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Attraction.ordinal()] = 7;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Celebrity.ordinal()] = 8;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory[RankingListCategory.Fans.ordinal()] = 9;
    // Each later table is allocated just before its entries are written, sized from the enum it
    // serves so that every ordinal is a valid index.
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$ = new int[RankingListCategory.values().length];
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.TrueLove.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Lucky.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Guardian.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Noble.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Consume.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Attraction.ordinal()] = 6;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Fans.ordinal()] = 7;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.CP.ordinal()] = 8;
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.Celebrity.ordinal()] = 9;
    // PlaceHolder has a case only in this second table; in the first it stays 0 and reaches that
    // switch's default branch.
    $SwitchMap$com$qint$pt1$domain$RankingListCategory$[RankingListCategory.PlaceHolder.ordinal()] = 10;
    $SwitchMap$com$qint$pt1$domain$Product$Category = new int[Product.Category.values().length];
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.GENERAL.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.AVATAR_GUARD.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.SEAT_GUARD.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.BOX.ordinal()] = 4;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.KEY.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.GIFT.ordinal()] = 6;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.NOBLE.ordinal()] = 7;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.AVATAR_BOX.ordinal()] = 8;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.PROP.ordinal()] = 9;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.BLIND_BOX.ordinal()] = 10;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.FREE.ordinal()] = 11;
    $SwitchMap$com$qint$pt1$domain$Product$Category[Product.Category.NOBLE_GIFT.ordinal()] = 12;
    // Sizing from ShopMessage.CATEGORY.values().length means a constant added to that enum later
    // gets an in-range slot holding 0 rather than an out-of-bounds index.
    $SwitchMap$peldalin$ShopMessage$CATEGORY = new int[ShopMessage.CATEGORY.values().length];
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.GIFT.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.AVATAR_BOX.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.SEAT_GUARDIAN.ordinal()] = 3;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.AVATAR_DECORATOR_1.ordinal()] = 4;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.AVATAR_DECORATOR_2.ordinal()] = 5;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.AVATAR_DECORATOR_3.ordinal()] = 6;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.BOX.ordinal()] = 7;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.KEY.ordinal()] = 8;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.NOBLE.ordinal()] = 9;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.PROP.ordinal()] = 10;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.BLIND_BOX.ordinal()] = 11;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.SHOW.ordinal()] = 12;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.FANS_CARD.ordinal()] = 13;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.FREE.ordinal()] = 14;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.EXP_CARD.ordinal()] = 15;
    $SwitchMap$peldalin$ShopMessage$CATEGORY[ShopMessage.CATEGORY.NOBLE_GIFT.ordinal()] = 16;
    // Only ACTIVITY, PEERAGE and LV receive cases; any PRODUCT_ORIGIN constant not listed here
    // reads 0.
    $SwitchMap$peldalin$ShopMessage$PRODUCT_ORIGIN = new int[ShopMessage.PRODUCT_ORIGIN.values().length];
    $SwitchMap$peldalin$ShopMessage$PRODUCT_ORIGIN[ShopMessage.PRODUCT_ORIGIN.ACTIVITY.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$PRODUCT_ORIGIN[ShopMessage.PRODUCT_ORIGIN.PEERAGE.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$PRODUCT_ORIGIN[ShopMessage.PRODUCT_ORIGIN.LV.ordinal()] = 3;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category = new int[ShopMessage.ShowListReq.Category.values().length];
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.ALL.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.AVATAR_BOX.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.CHAT_BUBBLE.ordinal()] = 3;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.MIC_RIPPLE.ordinal()] = 4;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.CARD_SHOW.ordinal()] = 5;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.VEHICLE.ordinal()] = 6;
    $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.UNRECOGNIZED.ordinal()] = 7;
    $SwitchMap$com$qint$pt1$domain$ProductGrade = new int[ProductGrade.values().length];
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.IRON.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.BROZEN.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.SILVER.ordinal()] = 3;
    $SwitchMap$com$qint$pt1$domain$ProductGrade[ProductGrade.GOLDEN.ordinal()] = 4;
    $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE = new int[ShopMessage.PRODUCT_GRADE.values().length];
    $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE[ShopMessage.PRODUCT_GRADE.NONE.ordinal()] = 1;
    $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE[ShopMessage.PRODUCT_GRADE.BROZEN.ordinal()] = 2;
    $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE[ShopMessage.PRODUCT_GRADE.SILVER.ordinal()] = 3;
    $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE[ShopMessage.PRODUCT_GRADE.GOLDEN.ordinal()] = 4;
    // UNRECOGNIZED is case 5 here, so it reaches an explicit case instead of the default.
    $SwitchMap$peldalin$ShopMessage$PRODUCT_GRADE[ShopMessage.PRODUCT_GRADE.UNRECOGNIZED.ordinal()] = 5;
    $SwitchMap$com$qint$pt1$domain$Gender = new int[Gender.values().length];
    $SwitchMap$com$qint$pt1$domain$Gender[Gender.MALE.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$Gender[Gender.FEMALE.ordinal()] = 2;
    // ViolationType cases run USER, ROOM and TWEET as 1, 2 and 3; this is the last table the block
    // fills.
    $SwitchMap$com$qint$pt1$domain$ViolationType = new int[ViolationType.values().length];
    $SwitchMap$com$qint$pt1$domain$ViolationType[ViolationType.USER.ordinal()] = 1;
    $SwitchMap$com$qint$pt1$domain$ViolationType[ViolationType.ROOM.ordinal()] = 2;
    $SwitchMap$com$qint$pt1$domain$ViolationType[ViolationType.TWEET.ordinal()] = 3;
  }
}
