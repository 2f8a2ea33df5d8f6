// Stand-in for AdGeneration's ADGListener: what an ADG view reports about its ad.
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }
}
