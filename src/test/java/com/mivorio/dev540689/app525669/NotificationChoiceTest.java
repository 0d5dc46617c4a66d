/*
 * Robolectric tests of the notification-permission screen. The screen shows a sheet dialog with
 * accept and skip buttons. Accepting asks for POST_NOTIFICATIONS, and the outcome is stored as
 * ApplicationPrefs flags that Utils.shouldShowNotificationChoice reads. The system prompt never
 * appears, so each test delivers the permission result by calling onRequestPermissionsResult
 * itself.
 */
package com.mivorio.dev540689.app525669;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.mivorio.dev540689.app525669.Activities.PermissionNotification;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationChoiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs pending main-looper work after setup, so the screen has settled before anything is
     * checked.
     */
    private PermissionNotification open() {
        PermissionNotification screen = Robolectric.buildActivity(PermissionNotification.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The dialog most recently shown, or null when none has been shown since the last reset.
     */
    private static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Delivers a single-permission result under request code 22, as the system would after its
     * prompt.
     */
    private static void answer(PermissionNotification screen, int result) {
        screen.onRequestPermissionsResult(22, new String[]{POST_NOTIFICATIONS}, new int[]{result});
    }

    @Test
    public void allowAndGrantedRecordsTheChoice() {
        PermissionNotification screen = open();
        assertTrue(sheet().isShowing());
        sheet().findViewById(R.id.acceptPermission).performClick();
        assertEquals(POST_NOTIFICATIONS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission in the shadow app before answering, so any check of the real
        // permission state agrees with the result.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        answer(screen, PERMISSION_GRANTED);
        assertTrue(screen.isFinishing());
        ApplicationPrefs prefs = new ApplicationPrefs(app);
        assertTrue(prefs.hasAcceptedPlayerNotifications());
        assertTrue(prefs.hasCompletedNotificationChoice());
        // Once the choice is completed, it is not offered again.
        assertFalse(Utils.shouldShowNotificationChoice(app));
    }

    @Test
    public void denialDefersThenSettingsRecordTheChoice() {
        PermissionNotification screen = open();
        sheet().findViewById(R.id.acceptPermission).performClick();
        // A denial finishes the screen and defers the choice, and being deferred is enough to stop
        // offering it.
        answer(screen, PERMISSION_DENIED);
        assertTrue(screen.isFinishing());
        assertTrue(new ApplicationPrefs(app).isNotificationChoiceDeferred());
        assertFalse(Utils.shouldShowNotificationChoice(app));

        // On the next visit after a denial, accepting opens the app's notification settings rather
        // than asking again.
        ActivityController<PermissionNotification> again = Robolectric.buildActivity(PermissionNotification.class).setup();
        sheet().findViewById(R.id.acceptPermission).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        // Pausing and resuming stands in for coming back from settings. With the permission now
        // granted, the screen records the choice as completed and finishes.
        again.pause().resume();
        assertTrue(again.get().isFinishing());
        assertTrue(new ApplicationPrefs(app).hasCompletedNotificationChoice());
    }

    @Test
    public void notNowTapOutsideAndBackDefer() {
        PermissionNotification screen = open();
        sheet().findViewById(R.id.skipPermission).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(new ApplicationPrefs(app).isNotificationChoiceDeferred());

        screen = open();
        // Cancelling stands in for a tap outside the sheet; the looper must idle before the cancel
        // handling runs and finishes the screen.
        sheet().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        screen = open();
        // The back button also closes the screen.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void completedChoiceClosesAtOnceAndMissingPermissionAsksAgain() {
        ApplicationPrefs prefs = new ApplicationPrefs(app);
        assertTrue(Utils.shouldShowNotificationChoice(app));
        prefs.setPlayerNotificationsAccepted();
        // The accepted flag alone does not hide the choice while the permission is still not
        // granted.
        assertTrue("accepted but not granted", Utils.shouldShowNotificationChoice(app));
        prefs.setNotificationChoiceCompleted();
        // Clears the dialog record, so a null sheet below means this screen showed none.
        ShadowDialog.reset();
        PermissionNotification screen = open();
        assertTrue(screen.isFinishing());
        assertNull(sheet());
    }
}
