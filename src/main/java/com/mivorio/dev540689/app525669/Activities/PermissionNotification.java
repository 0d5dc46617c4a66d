/*
 * Shows a bottom sheet that asks once whether player notifications may be posted, records the
 * answer in ApplicationPrefs and then closes itself. Accept goes through handlePermissionRequest,
 * which either asks the system for POST_NOTIFICATIONS, sends the user to the notification settings
 * when earlier requests seem to have been denied for good, or accepts at once when no permission
 * is needed. Skip, cancel and back all defer the choice. The permission result callback and
 * onResume after a trip to settings both end in acceptChoice or deferChoice, and both of those end
 * in finishOverlay. The navigating flag makes that closing step run at most once.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PermissionNotification extends AppCompatActivity {

    /**
     * Echoed back by the system so onRequestPermissionsResult can tell this request apart from
     * others.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 22;

    private BottomSheetDialog notificationSheet;
    /**
     * Set by the first finishOverlay call so later accept, defer or cancel paths cannot close the
     * screen twice.
     */
    private boolean navigating;
    /**
     * Lets onResume tell a return from the settings screen apart from an ordinary resume.
     */
    private boolean returningFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A choice already recorded closes the screen before any sheet is built.
        super.onCreate(savedInstanceState);

        ApplicationPrefs applicationPrefs = new ApplicationPrefs(this);
        if (applicationPrefs.hasCompletedNotificationChoice()) {
            finishOverlay();
            return;
        }

        showNotificationSheet();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                deferChoice();
            }
        });
    }

    private void showNotificationSheet() {
        notificationSheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_notification, null, false);
        notificationSheet.setContentView(view);

        view.findViewById(R.id.acceptPermission)
                .setOnClickListener(v -> handlePermissionRequest());
        view.findViewById(R.id.skipPermission)
                .setOnClickListener(v -> deferChoice());
        notificationSheet.setOnCancelListener(dialog -> deferChoice());
        // Once shown, clears the sheet container background, sizes it to its content and opens it
        // fully expanded, skipping the collapsed state.
        notificationSheet.setOnShowListener(dialog -> {
            FrameLayout bottomSheet = notificationSheet.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bottomSheet.setLayoutParams(params);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(true);
            behavior.setHideable(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        notificationSheet.show();
    }

    /**
     * When Utils reports the permission as not needed, or it is already granted, tapping accept
     * records the choice straight away.
     */
    private void handlePermissionRequest() {
        if (shouldRequestNotificationPermission()) {
            requestNotificationPermission();
            return;
        }
        acceptChoice();
    }

    private boolean shouldRequestNotificationPermission() {
        return Utils.requiresNotificationPermission() && !hasNotificationPermission();
    }

    private boolean hasNotificationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * shouldShowRequestPermissionRationale is false both before the first request and after the
     * user blocks further prompts, so the stored requested flag separates the two; previously
     * requested and no rationale is treated as a permanent denial.
     */
    private void requestNotificationPermission() {
        ApplicationPrefs applicationPrefs = new ApplicationPrefs(this);
        boolean deniedPermanently = applicationPrefs.wasNotificationPermissionRequested()
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.POST_NOTIFICATIONS);
        if (deniedPermanently) {
            openNotificationSettings();
            return;
        }
        // The flag is stored before the system dialog appears, so the next visit can detect a
        // permanent denial.
        applicationPrefs.setNotificationPermissionRequested();
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                NOTIFICATION_PERMISSION_REQUEST_CODE);
    }

    /**
     * Tries the app's notification settings page and falls back to the general app details page
     * when no activity handles that intent.
     */
    private void openNotificationSettings() {
        returningFromSettings = true;
        try {
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, when neither branch applies; after settings, the choice is
        // accepted only once the permission is no longer missing, otherwise the sheet stays up.
        if (new ApplicationPrefs(this).hasCompletedNotificationChoice()) {
            finishOverlay();
        } else if (returningFromSettings && !shouldRequestNotificationPermission()) {
            acceptChoice();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            if (isPermissionGranted(grantResults)) {
                acceptChoice();
            } else {
                deferChoice();
            }
        }
    }

    /**
     * An empty result array, which the system gives when the request is interrupted, counts as not
     * granted and defers the choice.
     */
    private boolean isPermissionGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Records both the acceptance and that a choice was made, so onCreate and onResume skip the
     * sheet from then on.
     */
    private void acceptChoice() {
        ApplicationPrefs prefs = new ApplicationPrefs(this);
        prefs.setPlayerNotificationsAccepted();
        prefs.setNotificationChoiceCompleted();
        finishOverlay();
    }

    /**
     * Only the defer is stored here; whether the sheet comes back later depends on how
     * ApplicationPrefs reports a completed choice.
     */
    private void deferChoice() {
        ApplicationPrefs prefs = new ApplicationPrefs(this);
        prefs.deferNotificationChoice();
        finishOverlay();
    }

    /**
     * Returns early if this has already run or the activity is already closing, so back, cancel
     * and the buttons can all call it safely.
     */
    private void finishOverlay() {
        if (navigating || isFinishing() || isDestroyed()) {
            return;
        }

        navigating = true;
        if (notificationSheet != null) {
            notificationSheet.dismiss();
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed before dismissing, so closing the dialog during destroy cannot
        // call back into deferChoice on a dying activity.
        if (notificationSheet != null) {
            notificationSheet.setOnCancelListener(null);
            notificationSheet.setOnShowListener(null);
            notificationSheet.dismiss();
        }
        super.onDestroy();
    }
}
