// Stand-in for Google Mobile Ads' MobileAds entry: hands out the rewarded video ad, which logs what it receives
// under "GoogleMobileAds" and answers through its listener on the main looper. It fills every load request;
// an empty unit id fails as an invalid request. A show of a loaded video reports opened, the reward, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Makes a new ad on each call, whereas the Google Mobile Ads SDK hands out one shared
        // rewarded video instance.
        return new Rewarded();
    }

    private static final class Rewarded implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private String adUnitId;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            Log.i(AdView.TAG, "RewardedVideoAd.loadAd unit=" + adUnitId);
            this.adUnitId = adUnitId;
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The real SDK requests over the network and can report no fill. Here every
                    // non-empty unit id loads.
                    if (TextUtils.isEmpty(adUnitId)) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    } else {
                        loaded = true;
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            Log.i(AdView.TAG, "RewardedVideoAd.show unit=" + adUnitId + " loaded=" + loaded);
            if (!loaded) {
                return;
            }
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdOpened();
                    // This reward has no type or amount, unlike the real RewardItem, which gives
                    // both.
                    listener.onRewarded(new RewardItem() {
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void pause(Context context) {
            Log.i(AdView.TAG, "RewardedVideoAd.pause");
        }

        @Override
        public void resume(Context context) {
            Log.i(AdView.TAG, "RewardedVideoAd.resume");
        }

        @Override
        public void destroy(Context context) {
            Log.i(AdView.TAG, "RewardedVideoAd.destroy");
            handler.removeCallbacksAndMessages(null);
            loaded = false;
        }
    }
}
