/*
 * Connects Chartboost to the game. The static methods forward the activity lifecycle, and init
 * starts the SDK with the app id and signature from resources, then installs the delegate. cacheAd
 * and show choose the rewarded-video call or the interstitial call by comparing the location with
 * the reward movie resource string. The delegate keeps a state for each location, mutes the game's
 * BGM while an ad is displayed, and on dismissal reports to the listener with the request code
 * saved by the latest show.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;

import jp.co.welrovan.game.MainActivity;
import jp.co.welrovan.otome.games.hoozukiforeign.R;

public class ChartboostHelper extends BaseHelper {
	private static final String TAG = "ChartboostHelper";

	private Activity mActivity;
	/**
	 * Maps each location to its state; a missing entry reads as NONE, and a location returns to
	 * NONE once its ad is dismissed.
	 */
	private HashMap<String, Integer> mStates = new HashMap<String, Integer>();
	private int mReqCode;
	private boolean mCompleted;

	public static void start(Activity activity) {
		Chartboost.onStart(activity);
	}

	public static void resume(Activity activity) {
		Chartboost.onResume(activity);
	}

	public static void pause(Activity activity) {
		Chartboost.onPause(activity);
	}

	public static void stop(Activity activity) {
		Chartboost.onStop(activity);
	}

	public static void destroy(Activity activity) {
		Chartboost.onDestroy(activity);
	}

	public void init(Activity activity, MovieAdFinishListener listener) {
		mActivity = activity;
		mListener = listener;
		Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id), activity.getString(R.string.chartboost_app_signature));
		Chartboost.setDelegate(mDelegate);
		Chartboost.onCreate(activity);
	}

	private boolean isRewardMovie(String location) {
		// Any location other than the reward movie string is treated as an interstitial in
		// cacheAd, isReady and show.
		return location.equals(mActivity.getString(R.string.chartboost_location_reward_movie));
	}

	public void cacheAd(String location) {
		mStates.put(location, AD_MOVIE_STATE_LOADING);
		if (isRewardMovie(location)) {
			Chartboost.cacheRewardedVideo(location);
		} else {
			Chartboost.cacheInterstitial(location);
		}
	}

	public int getState(String location) {
		Integer state = mStates.get(location);
		return (state == null) ? AD_MOVIE_STATE_NONE : state;
	}

	public boolean isReady(String location) {
		// Asks the SDK directly instead of the state map, so the answer reflects what the SDK has
		// cached.
		return isRewardMovie(location) ? Chartboost.hasRewardedVideo(location) : Chartboost.hasInterstitial(location);
	}

	public void show(String location, int req_code) {
		mReqCode = req_code;
		// Reset on each show; only didCompleteRewardedVideo sets it back to true.
		mCompleted = false;
		if (isRewardMovie(location)) {
			Chartboost.showRewardedVideo(location);
		} else {
			Chartboost.showInterstitial(location);
		}
	}

	private void onDisplay(String location) {
		mStates.put(location, AD_MOVIE_STATE_SHOWING);
		MainActivity.enableBGMSound(false);
	}

	private void onDismiss(String location, boolean isShown) {
		// Removing the entry makes getState report NONE until the location is cached again.
		mStates.remove(location);
		MainActivity.enableBGMSound(true);
		mListener.onAdFinished(isShown, mReqCode);
	}

	private ChartboostDelegate mDelegate = new ChartboostDelegate() {
		@Override
		public void didCacheInterstitial(String location) {
			mStates.put(location, AD_MOVIE_STATE_READY);
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			Log.w(TAG, "didFailToLoadInterstitial " + location + " " + error);
			mStates.put(location, AD_MOVIE_STATE_FAILED);
		}

		@Override
		public void didDisplayInterstitial(String location) {
			onDisplay(location);
		}

		@Override
		public void didDismissInterstitial(String location) {
			onDismiss(location, true);
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			mStates.put(location, AD_MOVIE_STATE_READY);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			Log.w(TAG, "didFailToLoadRewardedVideo " + location + " " + error);
			mStates.put(location, AD_MOVIE_STATE_FAILED);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			onDisplay(location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			mCompleted = true;
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			// the end card follows a completed video
			if (mCompleted) {
				mListener.onCloseEndCard();
			}
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			// A rewarded video reports shown only if it was completed, while an interstitial
			// dismissal always reports true.
			onDismiss(location, mCompleted);
		}
	};
}
