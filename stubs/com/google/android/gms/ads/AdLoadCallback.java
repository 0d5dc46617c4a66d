/* Stand-in for the Google Mobile Ads SDK (no registry serves it): every load answers "no fill", nothing is shown. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Answers a load: the stand-in never has an ad. */
    public static <T> void load(AdLoadCallback<T> callback) {
        AdRequest.noFill(callback::onAdFailedToLoad);
    }
}
