/*
 * Robolectric tests that drive MainActivity's static ad calls. They check the results through view
 * visibility, ready and state queries, and the messages that the ad SDKs and the game bridge (tag
 * cocos2dcpp) write to the log. ShadowLooper.idleMainLooper runs queued callbacks such as load and
 * close events, so an assertion before and after each idle shows one step of a helper's state
 * machine.
 */
package jp.co.welrovan.game;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static jp.co.welrovan.ad.BaseHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jp.co.welrovan.otome.games.hoozukiforeign.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Counts exact message matches only, so a loadAd line for another unit is not counted.
     */
    private static long count(String tag, String msg) {
        return log(tag).stream().filter(msg::equals).count();
    }

    @Test
    public void adGenerationShowsAndHidesEachAdWithItsContainer() {
        MainActivity a = start();
        MainActivity.initAdgRect("RECT", 1);
        MainActivity.initAdgRect(a.getString(R.string.adg_banner_header_adid), 4);
        MainActivity.initAdgenerationInterstatial();
        // The logged sizes show a rectangle ad on tag 1, an SP banner for the header id on tag 4,
        // and a RECT-size interstitial.
        assertTrue(log("AdGeneration").containsAll(Arrays.asList("start location=RECT size=RECT",
                "start location=" + a.getString(R.string.adg_banner_header_adid) + " size=SP",
                "start location=" + a.getString(R.string.adg_inter_two_adid) + " size=RECT")));
        View rect = a.findViewById(R.id.adg_rect);
        View header = a.findViewById(R.id.adg_header);
        // The interstitial's parent is the layout that holds its close button, and it starts out
        // GONE.
        View inter = (View) a.findViewById(R.id.adg_inter_two).getParent();
        assertEquals(GONE, inter.getVisibility());

        MainActivity.showAdgRect(true, "RECT", 1);
        MainActivity.showAdgenerationHeader();
        MainActivity.showAdgenerationInterstatial();
        assertEquals(VISIBLE, rect.getVisibility());
        assertEquals(VISIBLE, header.getVisibility());
        assertEquals(VISIBLE, inter.getVisibility());

        // The close button hides the interstitial layout, while the header and the rectangle are
        // hidden through the game calls.
        a.findViewById(R.id.adg_inter_two_close).performClick();
        MainActivity.hideAdgenerationHeader();
        MainActivity.showAdgRect(false, "RECT", 1);
        assertEquals(GONE, inter.getVisibility());
        assertEquals(GONE, header.getVisibility());
        assertEquals(GONE, rect.getVisibility());
    }

    @Test
    public void admobInterstitialLoadsShowsAndLoadsTheNext() {
        start();
        MainActivity.initAdmobInterstatial("INTER");
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.isReadyAdmobInterstatial());

        MainActivity.showAdmobInterstatial();
        // Showing consumes the ad; the idle then delivers the close, and the reload it triggers
        // makes the ad ready again.
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.isReadyAdmobInterstatial());
        MainActivity.forceReloadAdmobInterstatial();
        // Three loads in total: one from init, one from onAdClosed and one from
        // forceReloadAdmobInterstatial.
        assertEquals(3, count("GoogleMobileAds", "InterstitialAd.loadAd unit=INTER"));
    }

    @Test
    public void admobNativeAdIsAddedHiddenThenShownAndHidden() {
        MainActivity.admobNativeRectUnitId = null;
        MainActivity a = start();
        MainActivity.initAdmobNativeAd("NATIVE");
        // The ad is found by a depth-first search of the decor view, and it starts GONE because
        // AdmobNativeHelper.init adds it hidden.
        NativeExpressAdView ad = find(a.getWindow().getDecorView());
        assertEquals(GONE, ad.getVisibility());
        assertEquals(1, count("GoogleMobileAds", "NativeExpressAdView.loadAd unit=NATIVE size=300x250"));
        MainActivity.showAdmobNativeAd();
        assertEquals(VISIBLE, ad.getVisibility());
        MainActivity.hideAdmobNativeAd();
        assertEquals(GONE, ad.getVisibility());
    }

    private static NativeExpressAdView find(View v) {
        if (v instanceof NativeExpressAdView) return (NativeExpressAdView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NativeExpressAdView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void admobRewardVideoRewardsTheGameAndLoadsTheNext() {
        start();
        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Admob, "REWARD", 30);
        // The state is LOADING right after init, because load sets it before any callback; it
        // becomes READY once the idle delivers the load.
        assertEquals(AD_MOVIE_STATE_LOADING, MainActivity.getAdmobRewardVideoState());
        ShadowLooper.idleMainLooper();
        assertEquals(AD_MOVIE_STATE_READY, MainActivity.getAdmobRewardVideoState());
        assertTrue(MainActivity.isReadyAdmobRewardVideo());

        MainActivity.showAdmobRewardVideo(7);
        ShadowLooper.idleMainLooper();
        // The idle plays the open, reward and close events, so the game hears true with request
        // code 7, and the reload on close leaves an ad ready again.
        assertTrue(log("cocos2dcpp").contains("onAdmobRewardVideoFinished(true, 7)"));
        assertTrue(MainActivity.isReadyAdmobRewardVideo());
    }

    @Test
    public void chartboostCachesShowsAndReportsToTheGame() {
        MainActivity a = start();
        a.initCB();
        assertTrue(log("Chartboost").contains("startWithAppId appId=" + a.getString(R.string.chartboost_app_id)
                + " appSignature=" + a.getString(R.string.chartboost_app_signature)));
        MainActivity.cacheCBMovie();
        MainActivity.cacheCBStoryEndInterstitial();
        // The movie state reads LOADING until the idle delivers the cache callback, then READY.
        assertEquals(AD_MOVIE_STATE_LOADING, MainActivity.getCBMovieState(0));
        ShadowLooper.idleMainLooper();
        assertEquals(AD_MOVIE_STATE_READY, MainActivity.getCBMovieState(0));
        assertTrue(MainActivity.isReadyCBMovie(0));
        assertTrue(MainActivity.isReadyCBStoryEndInterstitial());
        // Only the story-end interstitial was cached, so the other interstitial is not ready.
        assertFalse(MainActivity.isReadyCBInterstitial());

        ShadowLog.reset();
        MainActivity.showCBMovie(5);
        ShadowLooper.idleMainLooper();
        MainActivity.showCBStoryEndInterstitial();
        ShadowLooper.idleMainLooper();
        // The rewarded video mutes BGM on display, raises the end card on close after completion,
        // then restores BGM and reports true with code 5 on dismissal. The interstitial then mutes
        // BGM, restores it and reports true with code 0.
        assertEquals(Arrays.asList("enableBGMSound(false)", "onCBCloseEndCard()", "enableBGMSound(true)",
                "onCBAdFinished(true, 5)", "enableBGMSound(false)", "enableBGMSound(true)", "onCBAdFinished(true, 0)"),
                log("cocos2dcpp"));
        assertFalse(MainActivity.isReadyCBMovie(0));
    }

    @Test
    public void showsWithoutAReadyAdFinishFalseAndAFailedLoadIsTriedAgain() throws Exception {
        Field unit = MainActivity.class.getDeclaredField("admobRewardVideoUnitId");
        unit.setAccessible(true);
        unit.set(null, null);
        MainActivity a = start();
        ShadowLog.reset();
        MainActivity.showAdmobRewardVideo(1);
        MainActivity.showCBMovie(2);
        a.initCB();
        MainActivity.showCBMovie(3);
        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Admob, "REWARD", 30);
        MainActivity.showAdmobRewardVideo(4);
        // Each show without a ready ad reports false at once: AdMob before init, Chartboost before
        // and after initCB with nothing cached, and AdMob again right after init, before its load
        // callback has run.
        assertEquals(Arrays.asList("onAdmobRewardVideoFinished(false, 1)", "onCBAdFinished(false, 2)",
                "onCBAdFinished(false, 3)", "onAdmobRewardVideoFinished(false, 4)"), log("cocos2dcpp"));

        MainActivity.initMovieAd(AD_MOVIE_INIT_DIRECT, AD_MOVIE_TYPE_Admob, "", 5);
        ShadowLooper.idleMainLooper();
        // An empty unit id fails on idle, so the state is FAILED and a retry is posted 5 s later.
        assertEquals(AD_MOVIE_STATE_FAILED, MainActivity.getAdmobRewardVideoState());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The exact match skips the earlier loads for unit REWARD. After four seconds only the
        // first empty-unit load has run; one more second reaches the 5000 ms delay, and the retry
        // brings the count to two.
        assertEquals(1, count("GoogleMobileAds", "RewardedVideoAd.loadAd unit="));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, count("GoogleMobileAds", "RewardedVideoAd.loadAd unit="));
    }
}
