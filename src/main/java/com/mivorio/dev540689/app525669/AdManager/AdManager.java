/*
 * Holds one screen's ads, tied to the Activity passed in. An interstitial is loaded ahead and kept
 * in a field. Showing it clears the field, runs the caller's action when the ad ends and loads the
 * next one. The banner and the native ad are each built into a container found by id on that
 * activity and made visible only once an ad has loaded. onDestroyBanner releases both, so the
 * screens pair buildBanner on resume with onDestroyBanner on destroy.
 */
package com.mivorio.dev540689.app525669.AdManager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mivorio.dev540689.app525669.AdManager.InterfaceAd.OnAdClosed;
import com.mivorio.dev540689.app525669.AdManager.NativeTemplates.TemplateView;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.R;

/**
 * A screen's ads: an interstitial shown between screens, the banner and the native ad that fill
 * the screen's containers only once loaded.
 */
public class AdManager {
    /**
     * Ad unit ids used here and by AppOpenAdManager.
     */
    static final String BANNER_ID = "banner", INTERSTITIAL_ID = "interstitial", NATIVE_ID = "native", APP_OPEN_ID = "app_open";

    private final Activity activity;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private NativeAd nativeAd;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void buildInterstitial() {
        InterstitialAd.load(activity, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load leaves no ad, so showInterstitial goes straight to the caller's
                // action.
                interstitialAd = null;
            }
        });
    }

    /** Shows a loaded interstitial and runs onAdClosed when it ends; with none loaded, at once. */
    public void showInterstitial(View view, OnAdClosed onAdClosed) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            onAdClosed.onAdClosed();
            return;
        }
        // The field is cleared before showing so the same ad is never shown twice; the next one
        // loads only after this one ends.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                buildInterstitial();
                onAdClosed.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // A failure to show takes the same path as a dismissal, so onAdClosed runs either
                // way and the caller's navigation is not lost.
                onAdDismissedFullScreenContent();
            }
        });
        ad.show(activity);
    }

    /** Native ads are on when the config allows at least one. */
    public boolean isNativeNetworkAvailable() {
        // Reads the config value on every call; a count of 0 turns native ads off.
        return new ApplicationPrefs(activity).getNativeMaxCount() > 0;
    }

    public void buildBanner() {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        // Nothing happens on a layout without banner_container, or when a banner already exists,
        // so repeated onResume calls create no second AdView.
        if (container == null || adView != null) return;
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        // The local copy lets the listener keep referring to this banner after onDestroyBanner
        // sets adView to null.
        AdView banner = adView;
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Old views are removed first so the container holds only this banner.
                container.removeAllViews();
                container.addView(banner);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load hides the container so it takes no space.
                container.setVisibility(View.GONE);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** Fills the screen's native container once a native ad loads. */
    public void buildNative() {
        ViewGroup container = activity.findViewById(R.id.native_container);
        if (container == null || !isNativeNetworkAvailable()) return;
        loadNative(() -> {
            TemplateView template = (TemplateView) LayoutInflater.from(activity).inflate(R.layout.native_template, container, false);
            // loadNative set nativeAd just before this callback runs.
            template.setNativeAd(nativeAd);
            container.removeAllViews();
            container.addView(template);
            container.setVisibility(View.VISIBLE);
        });
    }

    public void loadNative(Runnable onLoaded) {
        new AdLoader.Builder(activity, NATIVE_ID)
                .forNativeAd(ad -> {
                    // The ad is stored before onLoaded runs, so getNativeAd and the buildNative
                    // callback both see it.
                    nativeAd = ad;
                    onLoaded.run();
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void onDestroyBanner() {
        // Both ads are destroyed and their fields cleared, so a later buildBanner builds a fresh
        // banner.
        if (adView != null) adView.destroy();
        adView = null;
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
    }
}
