// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAVirtualCurrency (an analytics host this
// build does not have): charge requests and successes are written to the log instead of being sent.
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.d(TalkingDataGA.TAG, "charge request " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType
                + " -> " + virtualCurrencyAmount + " via " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.d(TalkingDataGA.TAG, "charge success " + orderId);
    }
}
