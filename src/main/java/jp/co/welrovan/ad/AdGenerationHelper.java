/*
 * Keeps one Ad Generation view per integer tag, added to a caller's container and started at once.
 * showRectangle shows or hides a tag's container and starts or stops its view, while pause, resume
 * and clean act on every view held. A tag that was never set up, or was cleared by clean, makes
 * showRectangle return without effect.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

public class AdGenerationHelper {
	private static final String TAG = "AdGenerationHelper";
	// the interstitial tags: their container sits in a layout with its close button
	private static final int AdgAdType_inter_one = 2;
	private static final int AdgAdType_inter_two = 3;

	private Activity mActivity;
	/**
	 * Maps each tag to its ad view; a tag holds at most one view, because init replaces any
	 * earlier entry.
	 */
	private SparseArray<ADG> mAdgs = new SparseArray<ADG>();

	public AdGenerationHelper(Activity activity) {
		mActivity = activity;
	}

	public void initRectangle(String location_id, ViewGroup container, int tag) {
		init(location_id, container, tag, ADG.AdFrameSize.RECT);
	}

	public void initBannerHeader(String location_id, ViewGroup container, int tag) {
		init(location_id, container, tag, ADG.AdFrameSize.SP);
	}

	public void initBannerFooter(String location_id, ViewGroup container, int tag) {
		init(location_id, container, tag, ADG.AdFrameSize.SP);
	}

	private void init(final String location_id, ViewGroup container, int tag, ADG.AdFrameSize size) {
		// Re-initialising a tag destroys the old view and takes it out of its parent first, so the
		// container never holds two ads for one tag.
		ADG old = mAdgs.get(tag);
		if (old != null) {
			old.destroyAdView();
			((ViewGroup)old.getParent()).removeView(old);
		}
		ADG adg = new ADG(mActivity);
		adg.setLocationId(location_id);
		adg.setAdFrameSize(size);
		adg.setAdListener(new ADGListener() {
			@Override
			public void onReceiveAd() {
				Log.d(TAG, "onReceiveAd " + location_id);
			}

			@Override
			public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
				Log.w(TAG, "onFailedToReceiveAd " + location_id + " " + code);
			}
		});
		container.addView(adg);
		mAdgs.put(tag, adg);
		adg.start();
	}

	public void showRectangle(boolean isShow, String location_id, int tag) {
		ADG adg = mAdgs.get(tag);
		if (adg == null) {
			return;
		}
		int visibility = isShow ? View.VISIBLE : View.GONE;
		View container = (View)adg.getParent();
		container.setVisibility(visibility);
		// For tags 2 and 3, hiding only the container would leave the surrounding layout and its
		// close button on screen, so that parent is toggled as well. For example, tag 3 with
		// isShow false sets both views to GONE and then stops the ad.
		if (tag == AdgAdType_inter_one || tag == AdgAdType_inter_two) {
			((View)container.getParent()).setVisibility(visibility);
		}
		if (isShow) {
			adg.start();
		} else {
			adg.stop();
		}
	}

	public void pause() {
		for (int i = 0; i < mAdgs.size(); i++) {
			mAdgs.valueAt(i).stop();
		}
	}

	public void resume() {
		for (int i = 0; i < mAdgs.size(); i++) {
			mAdgs.valueAt(i).start();
		}
	}

	public void clean() {
		for (int i = 0; i < mAdgs.size(); i++) {
			mAdgs.valueAt(i).destroyAdView();
		}
		mAdgs.clear();
	}
}
