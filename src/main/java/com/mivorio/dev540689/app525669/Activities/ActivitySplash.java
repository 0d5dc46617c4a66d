/*
 * Holds the launch screen until three things have happened: the consent check has answered, the
 * online config has loaded or failed, and the splash delay has run out. Each of these sets its
 * flag and calls proceed, which acts only on the call that finds all three set. That call shows
 * the app-open ad if one is loaded and then opens the home screen. A successful load replaces the
 * static lists other screens read; a failed one leaves them as they were and shows a toast.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525669.AdManager.ConsentManager.ConsentManager;
import com.mivorio.dev540689.app525669.AdManager.ConsentManager.ConsentStatus;
import com.mivorio.dev540689.app525669.Config;
import com.mivorio.dev540689.app525669.Helper.ConfigLoader;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.Models.PromotedApp;
import com.mivorio.dev540689.app525669.QuranApplication;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: runs the consent check, loads the online config and, after Config.SPLASH_TIME
 * seconds, opens the home screen.
 */
public class ActivitySplash extends AppCompatActivity implements OnConnectionListener, ConsentStatus {

    /**
     * Shared with the list, player and home screens; each list starts empty and is replaced as a
     * whole on a successful load.
     */
    public static List<AudioModel> audioList = new ArrayList<>();
    public static List<PromotedApp> moreAppsList = new ArrayList<>();
    public static List<OnlineSection> onlineSections = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean consented, loaded, timeUp, opened;

    /**
     * Linear scan for the first section whose id equals the argument; returns null when none
     * matches, which callers turn into an empty list.
     */
    public static OnlineSection getOnlineSection(String id) {
        for (OnlineSection section : onlineSections) {
            if (section.getId().equals(id)) return section;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.useTransparentStatusBar(this);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(28);
        setContentView(name);
        new ConsentManager(this).setConsentStatus(this);
        ConfigLoader.load(this, this);
        // The delay is multiplied as a long; a SPLASH_TIME of 3 gives 3000 ms.
        handler.postDelayed(() -> {
            timeUp = true;
            proceed();
        }, Config.SPLASH_TIME * 1000L);
    }

    /** The app goes on whether consent succeeded or failed; ConsentManager has started the ads SDK if allowed. */
    @Override
    public void ConsentSuccessfully(String consent) {
        consented = true;
        proceed();
    }

    @Override
    public void ConsentError(String error) {
        // An error counts as an answer, so consent never holds the splash open.
        consented = true;
        proceed();
    }

    @Override
    public void onConnectionSuccessful(List<AudioModel> audioList, List<PromotedApp> promotedApps, List<OnlineSection> onlineSections) {
        ActivitySplash.audioList = audioList;
        ActivitySplash.moreAppsList = promotedApps;
        ActivitySplash.onlineSections = onlineSections;
        loaded = true;
        proceed();
    }

    @Override
    public void onConnectionFailed(String message) {
        Toast.makeText(this, R.string.error_loading_data, Toast.LENGTH_LONG).show();
        // A failure still sets loaded, so the app opens with the lists as they were.
        loaded = true;
        proceed();
    }

    private void proceed() {
        // opened makes the ad-then-home step run once even though three callbacks lead here;
        // isFinishing skips it when the activity is already closing.
        if (!consented || !loaded || !timeUp || opened || isFinishing()) return;
        opened = true;
        ((QuranApplication) getApplication()).getAppOpenAdManager().showAdIfAvailable(this, this::openHome);
    }

    private void openHome() {
        startActivity(new Intent(this, ActivityHome.class));
        // The notification screen starts after home, so it sits on top of it; finishing the splash
        // keeps Back from returning here.
        if (Utils.shouldShowNotificationChoice(this)) startActivity(new Intent(this, PermissionNotification.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timer so proceed is not called after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
