// Stand-in for Google Mobile Ads' NativeExpressAdView: a view of the ad's size that logs what it receives
// under "GoogleMobileAds" and sends nothing anywhere.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(AdView.TAG, "NativeExpressAdView.loadAd unit=" + adUnitId + " size=" + adSize);
    }

    public void pause() {
        Log.i(AdView.TAG, "NativeExpressAdView.pause unit=" + adUnitId);
    }

    public void resume() {
        Log.i(AdView.TAG, "NativeExpressAdView.resume unit=" + adUnitId);
    }
}
