/*
 * Adds one hidden AdMob native express ad of medium-rectangle size (300x250) to the given root and
 * starts loading it at once. show and hide only change its visibility, and pause and resume pass
 * the lifecycle on to the view. init must come first, because every other method uses the view it
 * creates.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdmobNativeHelper {
	private Activity mActivity;
	private NativeExpressAdView mAdView = null;

	public AdmobNativeHelper(Activity activity) {
		mActivity = activity;
	}

	public void init(String unitId, ViewGroup root) {
		mAdView = new NativeExpressAdView(mActivity);
		mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		mAdView.setAdUnitId(unitId);
		mAdView.setVisibility(View.GONE);
		root.addView(mAdView);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	public void show() {
		mAdView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mAdView.setVisibility(View.GONE);
	}

	public void pause() {
		mAdView.pause();
	}

	public void resume() {
		mAdView.resume();
	}
}
