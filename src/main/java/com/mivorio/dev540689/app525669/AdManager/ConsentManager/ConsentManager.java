/*
 * Runs the Google User Messaging Platform consent flow for one activity and starts the Mobile Ads
 * SDK once ads may be requested. Setting a non-null ConsentStatus starts the flow a single time.
 * init requests a consent info update, and on success loadForm shows the form if it is required.
 * Both the error path and the form result end in complete, which reports to the callback at most
 * once. A non-null device id switches the request to debug settings with EEA geography.
 */
package com.mivorio.dev540689.app525669.AdManager.ConsentManager;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {

    private final Activity activity;

  private ConsentInformation consentInformation;

    private String    DeviceID;
    /**
     * Set by setConsentStatus before init runs, so later calls only replace the callback and never
     * send a second request.
     */
    private boolean started    = false;
    /**
     * Latched by complete so the callback fires at most once, even if several UMP callbacks reach
     * it.
     */
    private boolean completed  = false;
    private ConsentStatus    consentStatus;


    public ConsentManager(Activity activity) {
        this.activity = activity;

    }
    public ConsentManager(Activity activity, String DeviceID) {
        this.activity = activity;
        this.DeviceID = DeviceID;
    }

    private void init(){
        ConsentRequestParameters params;
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // A device id routes through consentDebug, so that device is treated as being in the EEA
        // and gets the form.
        if (DeviceID != null) {
            params = params(consentDebug());
        }else params = params();


        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                this::loadForm,
                requestConsentError -> complete(requestConsentError.getMessage()));

            // Checked right after the asynchronous request is issued, so a consent state that is
            // already known can start the SDK without waiting for the callbacks.
            if (consentInformation.canRequestAds())
                this.initializeMobileAdsSdk();
    }
    public void loadForm()
    {
        // If the activity is closing, no form is shown and complete is not called, so the callback
        // is never told the outcome.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity, loadAndShowError -> complete(loadAndShowError == null ? null : loadAndShowError.getMessage()));
    }

    private void complete(String message) {
        // Also returns while the activity is finishing or destroyed, so no callback runs against a
        // dying screen.
        if (completed || activity.isFinishing() || activity.isDestroyed()) return;
        completed = true;
        if (consentInformation.canRequestAds()) this.initializeMobileAdsSdk();
        // The SDK start above still happens when no callback is set.
        if (consentStatus == null) return;
        if (message == null){
            consentStatus.ConsentSuccessfully("COMPLETE");
        }else consentStatus.ConsentError(message);
    }
    private ConsentRequestParameters params() {
        return new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
    }
    private ConsentRequestParameters params(ConsentDebugSettings consentDebugSettings) {
        return new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(consentDebugSettings)
                .build();
    }

    private ConsentDebugSettings consentDebug() {
        return new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(DeviceID)
                .build();
    }

/**
 * getAndSet makes MobileAds.initialize run once, even though both init and complete can reach it.
 */
private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

private void initializeMobileAdsSdk() {
    if (isMobileAdsInitializeCalled.getAndSet(true)) {
        return;
    }
    MobileAds.initialize(activity.getApplicationContext());

}


    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
        // A null callback just clears the current one; passing a new callback after the start only
        // changes who complete reports to.
        if (consentStatus == null || started)return;
        started = true;
        this.init();
    }
}
