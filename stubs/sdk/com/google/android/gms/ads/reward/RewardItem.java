// Stand-in for Google Mobile Ads' RewardItem: the reward a watched video earns (none of its members is called).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
