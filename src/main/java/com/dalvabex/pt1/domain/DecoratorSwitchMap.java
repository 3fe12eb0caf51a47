/*
 * Turns ordinals of three enums into fixed case numbers so switches can run on plain ints:
 * UserMessage.UserDecoratorResp.State, ShopMessage.ShowListReq.Category and the domain
 * Decorator.Category. Each array has one slot per constant, from values().length, and is filled
 * once in the static block; unlisted slots stay 0.
 */
package com.dalvabex.pt1.domain;

import peldalin.ShopMessage;
import peldalin.UserMessage;

public final class DecoratorSwitchMap {
    public static final int[] $SwitchMap$peldalin$UserMessage$UserDecoratorResp$State = new int[UserMessage.UserDecoratorResp.State.values().length];
    public static final int[] $SwitchMap$peldalin$ShopMessage$ShowListReq$Category;
    public static final int[] $SwitchMap$com$qint$pt1$domain$Decorator$Category;

    static {
        // Only OFF gets a number, so a switch over this table can tell OFF (1) from every other
        // State, which reads as 0.
        $SwitchMap$peldalin$UserMessage$UserDecoratorResp$State[UserMessage.UserDecoratorResp.State.OFF.ordinal()] = 1;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category = new int[ShopMessage.ShowListReq.Category.values().length];
        // The message categories are numbered 1 to 7 in the order ALL, AVATAR_BOX, CHAT_BUBBLE,
        // MIC_RIPPLE, CARD_SHOW, VEHICLE, UNRECOGNIZED.
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.ALL.ordinal()] = 1;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.AVATAR_BOX.ordinal()] = 2;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.CHAT_BUBBLE.ordinal()] = 3;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.MIC_RIPPLE.ordinal()] = 4;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.CARD_SHOW.ordinal()] = 5;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.VEHICLE.ordinal()] = 6;
        $SwitchMap$peldalin$ShopMessage$ShowListReq$Category[ShopMessage.ShowListReq.Category.UNRECOGNIZED.ordinal()] = 7;
        // The domain table numbers ALL, AVATOR_BOX, CHAT_BUBBLE, MIC_RIPPLE, CARD_SHOW and VEHICLE
        // as 1 to 6, the same positions as the message table, and has no UNRECOGNIZED entry.
        $SwitchMap$com$qint$pt1$domain$Decorator$Category = new int[Decorator.Category.values().length];
        $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.ALL.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.AVATOR_BOX.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.CHAT_BUBBLE.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.MIC_RIPPLE.ordinal()] = 4;
        $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.CARD_SHOW.ordinal()] = 5;
        $SwitchMap$com$qint$pt1$domain$Decorator$Category[Decorator.Category.VEHICLE.ordinal()] = 6;
    }
}
