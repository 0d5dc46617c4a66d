/*
 * Callbacks for a rewarded ad: reward earned, ad loaded, failure with a message, and video
 * skipped.
 */
package com.mivorio.dev540689.app525669.AdManager.InterfaceAd.Facebook;

public interface OnRewardFacebookListener {
    void onEarnedReward();
    void onAdRewardLoaded();
    void onAdRewardFailed(String message);
    void onVideoSkipped();

}
