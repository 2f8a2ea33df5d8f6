// Stand-in for Google Mobile Ads' banner AdView: a view of the banner's size that logs its load request
// and sends nothing anywhere.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    static final String TAG = "GoogleMobileAds";

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "AdView.loadAd unit=" + adUnitId + " size=" + adSize);
    }
}
