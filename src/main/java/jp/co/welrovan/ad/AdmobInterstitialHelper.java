/*
 * Wraps one AdMob interstitial that is loaded as soon as it is created and loaded again each time
 * it is closed. initAdmobInterstatial must run before the other methods, because they all use the
 * ad it creates.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialHelper {
	private static final String TAG = "AdmobInterstitialHelper";

	private Activity mActivity;
	private InterstitialAd mInterstitialAd = null;

	public AdmobInterstitialHelper(Activity activity) {
		mActivity = activity;
	}

	public void initAdmobInterstatial(String unitID) {
		mInterstitialAd = new InterstitialAd(mActivity);
		mInterstitialAd.setAdUnitId(unitID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.w(TAG, "onAdFailedToLoad " + errorCode);
			}

			@Override
			public void onAdClosed() {
				forceReloadAdmobInterstatial();
			}
		});
		forceReloadAdmobInterstatial();
	}

	public boolean isReadyAdmobInterstatial() {
		return mInterstitialAd.isLoaded();
	}

	public void forceReloadAdmobInterstatial() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showAdmobInterstatial() {
		// Does nothing when no ad is loaded, and no listener call reports that the show was
		// skipped.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
}
