// Stand-in for TalkingData's com.tendcloud.tenddata.TDGAItem (an analytics host this build does not
// have): purchases and uses of items are written to the log instead of being sent.
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.d(TalkingDataGA.TAG, "purchase " + item + " x" + itemNumber + " at " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.d(TalkingDataGA.TAG, "use " + item + " x" + itemNumber);
    }
}
