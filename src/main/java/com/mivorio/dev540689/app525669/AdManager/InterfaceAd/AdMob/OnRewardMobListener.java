/*
 * Callbacks for a rewarded ad: reward earned, ad loaded, load failure with a message, and video
 * skipped.
 */
package com.mivorio.dev540689.app525669.AdManager.InterfaceAd.AdMob;

public interface OnRewardMobListener {
    void onEarnedReward();
    void onAdRewardLoaded();
    void onAdRewardFailed(String message);
    void onVideoSkipped();

}
