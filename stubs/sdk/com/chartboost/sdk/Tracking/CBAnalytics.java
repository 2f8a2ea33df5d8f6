// Stand-in for Chartboost's CBAnalytics: a Google Play purchase to track is logged under "Chartboost".
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {
    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productID, String purchaseData, String purchaseSignature) {
        Log.i("Chartboost", "trackInAppGooglePlayPurchaseEvent " + productID + " " + title + " " + description
                + " " + price + " " + currency + " data=" + purchaseData + " signature=" + purchaseSignature);
    }
}
