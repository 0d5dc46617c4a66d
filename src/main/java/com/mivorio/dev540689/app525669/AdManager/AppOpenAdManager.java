/*
 * Keeps at most one app-open ad loaded for the Application it was built with. The constructor
 * starts the first load. showAdIfAvailable uses the loaded ad once and clears the field; when the
 * ad ends or fails to show, it loads the next one and runs the caller's action. With no ad loaded,
 * the action runs at once.
 */
package com.mivorio.dev540689.app525669.AdManager;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mivorio.dev540689.app525669.AdManager.InterfaceAd.OnAdClosed;

/**
 * Loads an app-open ad for the process; the splash shows it when one is there.
 */
public class AppOpenAdManager {
    private final Application application;
    private AppOpenAd appOpenAd;

    public AppOpenAdManager(Application application) {
        this.application = application;
        // Loading starts on construction so an ad may be ready by the time the splash asks for it.
        loadAd();
    }

    public void loadAd() {
        AppOpenAd.load(application, AdManager.APP_OPEN_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                appOpenAd = null;
            }
        });
    }

    /** Shows the loaded ad and goes on when it closes; with none loaded, goes on at once. */
    public void showAdIfAvailable(Activity activity, OnAdClosed onAdClosed) {
        AppOpenAd ad = appOpenAd;
        if (ad == null) {
            onAdClosed.onAdClosed();
            return;
        }
        // Cleared before showing so the same ad is not shown twice.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadAd();
                onAdClosed.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // A show failure takes the dismissal path, so the caller's action still runs and a
                // new load starts.
                onAdDismissedFullScreenContent();
            }
        });
        ad.show(activity);
    }
}
