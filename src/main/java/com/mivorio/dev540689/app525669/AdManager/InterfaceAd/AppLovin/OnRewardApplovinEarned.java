/*
 * Callbacks for a rewarded ad: reward earned, ad loaded, failure with a message, and video
 * skipped.
 */
package com.mivorio.dev540689.app525669.AdManager.InterfaceAd.AppLovin;

public interface OnRewardApplovinEarned {
    void onApplovinEarnedReward();

    void onApplovinRewardLoaded();

    void onApplovinRewardFailed(String message);
    void onApplovinVideoSkipped();
}
