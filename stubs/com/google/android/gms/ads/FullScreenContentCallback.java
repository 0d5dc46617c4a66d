/* Stand-in for the Google Mobile Ads SDK (no registry serves it): every load answers "no fill", nothing is shown. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
