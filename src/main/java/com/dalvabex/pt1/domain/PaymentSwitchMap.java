/*
 * Converts Payment.ActionType and Payment.PaymentResult ordinals into fixed case numbers for int
 * switches. Each array is sized by values().length and filled once in the static block, and
 * unlisted constants read as 0.
 */
package com.dalvabex.pt1.domain;

public final class PaymentSwitchMap {
    public static final int[] $SwitchMap$com$qint$pt1$domain$Payment$ActionType = new int[Payment.ActionType.values().length];
    public static final int[] $SwitchMap$com$qint$pt1$domain$Payment$ActionType$;
    public static final int[] $SwitchMap$com$qint$pt1$domain$Payment$PaymentResult;

    static {
        // This table covers nine action types, numbered 1 to 9 in the order listed.
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.NotHaveToPay.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.CharmChange.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.Recharge.ordinal()] = 3;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.Charge.ordinal()] = 4;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.ChargeThirdParty.ordinal()] = 5;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.ChargeDonateBalance.ordinal()] = 6;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.ChargeDonateThirdParty.ordinal()] = 7;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.NotForSale.ordinal()] = 8;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType[Payment.ActionType.CannotProcess.ordinal()] = 9;
        // This table numbers only Recharge (1), ChargeThirdParty (2) and ChargeDonateThirdParty
        // (3); every other action type reads 0, so a switch over it falls to its default.
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType$ = new int[Payment.ActionType.values().length];
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType$[Payment.ActionType.Recharge.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType$[Payment.ActionType.ChargeThirdParty.ordinal()] = 2;
        $SwitchMap$com$qint$pt1$domain$Payment$ActionType$[Payment.ActionType.ChargeDonateThirdParty.ordinal()] = 3;
        // Success maps to 1 and Cancel to 2.
        $SwitchMap$com$qint$pt1$domain$Payment$PaymentResult = new int[Payment.PaymentResult.values().length];
        $SwitchMap$com$qint$pt1$domain$Payment$PaymentResult[Payment.PaymentResult.Success.ordinal()] = 1;
        $SwitchMap$com$qint$pt1$domain$Payment$PaymentResult[Payment.PaymentResult.Cancel.ordinal()] = 2;
    }
}
