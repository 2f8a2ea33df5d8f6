// Stand-in for AdGeneration's ad view ADG: a view of the ad frame's size that logs what it receives under
// "AdGeneration" and answers through its ADGListener on the main looper. Each start fills the request for its
// location id (an empty one fails as the server answers an unknown location); stop halts it until started again.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    static final String TAG = "AdGeneration";

    public enum AdFrameSize {
        SP,
        RECT
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private AdFrameSize adFrameSize;
    private ADGListener listener;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void start() {
        Log.i(TAG, "start location=" + locationId + " size=" + adFrameSize);
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(locationId)) {
                    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.COMMUNICATION_ERROR);
                } else {
                    listener.onReceiveAd();
                }
            }
        });
    }

    public void stop() {
        Log.i(TAG, "stop location=" + locationId);
        handler.removeCallbacksAndMessages(null);
    }

    public void destroyAdView() {
        Log.i(TAG, "destroyAdView location=" + locationId);
        handler.removeCallbacksAndMessages(null);
    }
}
