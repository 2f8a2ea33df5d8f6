/*
 * Drives the AdMob rewarded video: init loads one ad, a failed load is retried on the main thread
 * after the configured delay, and a close reports whether a reward arrived, then starts the next
 * load. The state moves from LOADING to READY or FAILED, then to SHOWING while the video plays,
 * and back to LOADING on close or retry. Only one show is tracked at a time, since the request
 * code and the reward flag are single fields.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardVideoHelper extends BaseHelper implements RewardedVideoAdListener {
	private static final String TAG = "AdmobRewardVideoHelper";

	private Activity mActivity;
	private RewardedVideoAd mRewardedVideoAd;
	private String mUnitId;
	/**
	 * Retry delay in seconds; for example, 30 posts the retry 30000 ms after a failed load.
	 */
	private int mRetryTimerExpires;
	private int mState = AD_MOVIE_STATE_NONE;
	private int mReqCode;
	private boolean mRewarded;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mRetry = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public void init(String unitId, int retryTimerExpires, Activity activity, MovieAdFinishListener listener) {
		mUnitId = unitId;
		mRetryTimerExpires = retryTimerExpires;
		mActivity = activity;
		mListener = listener;
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		mRewardedVideoAd.setRewardedVideoAdListener(this);
		load();
	}

	private void load() {
		mState = AD_MOVIE_STATE_LOADING;
		mRewardedVideoAd.loadAd(mUnitId, new AdRequest.Builder().build());
	}

	public int getState() {
		return mState;
	}

	public boolean isReady() {
		return mRewardedVideoAd.isLoaded();
	}

	public void show(int req_code) {
		// Without a loaded ad, the listener hears false at once with the caller's request code,
		// and the state does not change.
		if (!isReady()) {
			mListener.onAdFinished(false, req_code);
			return;
		}
		mReqCode = req_code;
		// Cleared on each show, so a reward from an earlier video cannot mark this one as
		// rewarded.
		mRewarded = false;
		mRewardedVideoAd.show();
	}

	// the SDK has nothing to do on start and stop
	public void start() {
	}

	public void resume() {
		mRewardedVideoAd.resume(mActivity);
	}

	public void pause() {
		mRewardedVideoAd.pause(mActivity);
	}

	public void stop() {
	}

	public void destroy() {
		// Drops any pending retry, so no load runs on the destroyed ad.
		mHandler.removeCallbacks(mRetry);
		mRewardedVideoAd.destroy(mActivity);
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		mState = AD_MOVIE_STATE_READY;
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		Log.w(TAG, "onRewardedVideoAdFailedToLoad " + errorCode + ", retry in " + mRetryTimerExpires + "s");
		mState = AD_MOVIE_STATE_FAILED;
		mHandler.postDelayed(mRetry, mRetryTimerExpires * 1000L);
	}

	@Override
	public void onRewardedVideoAdOpened() {
		mState = AD_MOVIE_STATE_SHOWING;
	}

	@Override
	public void onRewarded(RewardItem reward) {
		mRewarded = true;
	}

	@Override
	public void onRewardedVideoAdClosed() {
		mListener.onAdFinished(mRewarded, mReqCode);
		load();
	}
}
