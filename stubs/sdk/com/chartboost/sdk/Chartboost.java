// Stand-in for Chartboost's static SDK entry com.chartboost.sdk.Chartboost: logs what it receives under
// "Chartboost" and answers through the ChartboostDelegate on the main looper. It fills every cache request
// (an empty location fails as an invalid location); a show, cached or not, reports displayed, then dismissed, a
// rewarded video its completion and the close of its end card in between.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    static final String TAG = "Chartboost";

    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();

    private Chartboost() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId appId=" + appId + " appSignature=" + appSignature);
        interstitials.clear();
        rewardedVideos.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }

    public static void cacheInterstitial(final String location) {
        Log.i(TAG, "cacheInterstitial " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_LOCATION);
                } else {
                    interstitials.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        Log.i(TAG, "showInterstitial " + location);
        interstitials.remove(location);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_LOCATION);
                    return;
                }
                delegate.didDisplayInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        Log.i(TAG, "cacheRewardedVideo " + location);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INVALID_LOCATION);
                } else {
                    rewardedVideos.add(location);
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        Log.i(TAG, "showRewardedVideo " + location);
        rewardedVideos.remove(location);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INVALID_LOCATION);
                    return;
                }
                delegate.didDisplayRewardedVideo(location);
                // The reward here is always 1, whereas the Chartboost SDK passes the reward amount
                // configured for the location.
                delegate.didCompleteRewardedVideo(location, 1);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }
}
