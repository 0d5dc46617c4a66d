/*
 * Static helpers for a screen's outbound actions and small UI chores. Store, share, web and email
 * actions each build an Intent and hand it to tryStartIntent, which adds FLAG_ACTIVITY_NEW_TASK
 * for non-Activity contexts and reports whether an activity was found. Rate and install try a Play
 * Store market URI before the web listing, and other actions show a toast when nothing handles
 * them. Bug reports fall back to a share sheet, then to a toast plus clipboard copy. The remaining
 * helpers format durations, give tap feedback, pause a rotation, clear the status bar and decide
 * when to show the notification choice screen.
 */
package com.mivorio.dev540689.app525669.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mivorio.dev540689.app525669.R;

import java.util.Locale;

public final class Utils {
    private static final String PLAY_STORE_APP_URI = "market://details?id=";
    private static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String NOT_AVAILABLE_MESSAGE = "There is no app available";
    private static final String PLAY_STORE_DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=";
    /**
     * Delay in milliseconds before animateTapFeedback restores full scale.
     */
    private static final int TAP_FEEDBACK_DURATION_MS = 50;

    private Utils() {
    }

    /**
     * Builds the header that shareApplication puts before the web store link; the trailing blank
     * line puts the link on its own line.
     */
    private static String getShareText(Context context) {
        String text = context.getString(R.string.share_text) + " : ";
        text += context.getString(R.string.app_name) + "\n\n";
        text += context.getString(R.string.share_text1) + " : \n\n";

        return text;
    }

    /**
     * Uri.encode escapes characters such as spaces (a space becomes %20) but leaves '+' as typed,
     * because '+' is passed as allowed.
     */
    public static void openMoreApps(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        String developerName = prefs.getDeveloperName();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PLAY_STORE_DEVELOPER_URL + Uri.encode(developerName, "+")));
        startIntent(context, intent);
    }

    /**
     * The market URI goes only to the Play Store app; if no activity handles it the web listing
     * opens, and if that also fails startIntent shows a toast.
     */
    public static void rateApplication(Context context) {
        if (!tryStartIntent(context, createMarketIntent(context.getPackageName()))) {
            startIntent(context, createWebStoreIntent(context.getPackageName()));
        }
    }

    /**
     * ACTION_SEND is started without a chooser, so the system resolves the receiving app and a
     * missing handler ends in the not-available toast.
     */
    public static void shareApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareText = getShareText(context)
                + PLAY_STORE_APP_URL + context.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startIntent(context, intent);
    }

    public static void openPrivacyPolicy(Context context, String policyUrl) {
        openWebLink(context, policyUrl);
    }

    /**
     * Same market-then-web fallback as rateApplication, but for any package.
     */
    public static void installApp(Context context, String packageName) {
        if (!tryStartIntent(context, createMarketIntent(packageName))) {
            startIntent(context, createWebStoreIntent(packageName));
        }
    }

    public static void openWebLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startIntent(context, intent);
    }

    /**
     * Send bug report email to developer
     * @param context the context
     */
    public static void reportBugs(Context context) {
        // Prefs are read before the try so the catch block can still address the same support
        // email.
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        String supportEmail = prefs.getContactEmail();

        try {
            String subject = "Bug Report: " + getAppName(context);
            String body = createBugReportBody(context);

            Intent emailIntent = createEmailIntent(supportEmail, subject, body);

            // A mailto URI with ACTION_SENDTO reaches only apps that handle mailto; when none is
            // found, the message/rfc822 share sheet is tried instead.
            if (!tryStartIntent(context, emailIntent)) {
                openEmailFallback(context, supportEmail, subject, body);
            }
        } catch (Exception e) {
            // Any other failure while building or starting the intent retries the fallback with a
            // generic subject and body.
            openEmailFallback(context, supportEmail, "Bug Report", "Please describe the bug...");
        }
    }

    /**
     * Create the body text for bug report email
     */
    private static String createBugReportBody(Context context) {
        // The body starts with two newlines, then App, Package and Version lines, for example
        // "Version: 1.2 (12)", and ends with the prompt.
        StringBuilder body = new StringBuilder();
        body.append("\n\n--- App Info ---\n");
        body.append("App: ").append(getAppName(context)).append("\n");
        body.append("Package: ").append(context.getPackageName()).append("\n");
        body.append("Version: ").append(getAppVersion(context)).append("\n\n");
        body.append("Please describe the bug below:\n");
        return body.toString();
    }

    /**
     * Create email intent using ACTION_SENDTO
     */
    private static Intent createEmailIntent(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // '@' is passed as allowed so the address stays literal, while subject and body are fully
        // percent-encoded so '&', '?' or newlines cannot break the query.
        String uriText = "mailto:" + Uri.encode(email, "@") +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body);
        intent.setData(Uri.parse(uriText));
        // setFlags replaces any existing flags; tryStartIntent may add the same flag again, which
        // leaves it unchanged.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Get the app name
     */
    private static String getAppName(Context context) {
        // Three-step fallback: the PackageManager label, then the manifest label resource, then
        // "App". A labelRes of 0 makes getString throw, which ends on "App".
        try {
            PackageManager packageManager = context.getPackageManager();
            android.content.pm.ApplicationInfo appInfo = packageManager
                    .getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(appInfo).toString();
        } catch (Exception e) {
            try {
                return context.getString(context.getApplicationInfo().labelRes);
            } catch (Exception ex) {
                return "App";
            }
        }
    }

    /**
     * Get the app version
     */
    private static String getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            android.content.pm.PackageInfo packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            // Gives, for example, "1.2 (12)"; if the lookup throws NameNotFoundException the
            // result is "Unknown".
            return packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    /**
     * Fallback method to open email app if ACTION_SENDTO fails
     */
    private static void openEmailFallback(Context context, String email, String subject, String body) {
        // Any exception here, including no activity for the chooser, ends in the
        // toast-and-clipboard path.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chooser = Intent.createChooser(intent, "Send email via:");

            // Only add FLAG_ACTIVITY_NEW_TASK if not started from an Activity
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(chooser);
        } catch (Exception e) {
            showNoEmailAppMessage(context, email);
        }
    }

    /**
     * Show error message when no email app is found
     */
    private static void showNoEmailAppMessage(Context context, String email) {
        // The long toast names the address, and copyEmailToClipboard then shows a second, short
        // toast confirming the copy.
        Toast.makeText(context,
                "No email app found. Please install an email app or contact: " + email,
                Toast.LENGTH_LONG).show();

        copyEmailToClipboard(context, email);
    }

    /**
     * Copy email to clipboard so user can paste it
     */
    private static void copyEmailToClipboard(Context context, String email) {
        try {
            // Clipboard failures are only logged; no toast reports them.
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip =
                    android.content.ClipData.newPlainText("Support Email", email);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Email copied to clipboard", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            android.util.Log.e("Utils", "Error copying to clipboard", e);
        }
    }

    private static Intent createMarketIntent(String packageName) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PLAY_STORE_APP_URI + packageName));
        // Pinning the intent to the Play Store package makes the start throw
        // ActivityNotFoundException when that app is absent, which triggers the web fallback.
        marketIntent.setPackage(PLAY_STORE_PACKAGE);
        return marketIntent;
    }

    private static Intent createWebStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(PLAY_STORE_APP_URL + packageName));
    }

    /**
     * Shows NOT_AVAILABLE_MESSAGE only when no activity was found; other start errors still reach
     * the caller.
     */
    private static void startIntent(Context context, Intent intent) {
        if (!tryStartIntent(context, intent)) {
            Toast.makeText(context, NOT_AVAILABLE_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mutates the given intent: a non-Activity context must start activities with
     * FLAG_ACTIVITY_NEW_TASK or the framework rejects the start. Only ActivityNotFoundException
     * maps to false.
     */
    private static boolean tryStartIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException activityNotFound) {
            return false;
        }
    }

    /**
     * Splits whole seconds: 3725 gives hr 1, rem 125, mn 2, sec 5, so "01:02:05". Hours are not
     * capped, so 360000 prints "100:00:00". Locale.ROOT keeps ASCII digits on every device.
     */
    public static String formatDuration(long seconds) {
        long hr = seconds / 3600;
        long rem = seconds % 3600;
        long mn = rem / 60;
        long sec = rem % 60;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hr, mn, sec);
    }

    public static void animateTapFeedback(View view) {
        if (view == null) return;

        // Shrinks to 96% at once with no tween; the runnable posted to the main looper snaps the
        // view back after TAP_FEEDBACK_DURATION_MS.
        view.setScaleX(0.96f);
        view.setScaleY(0.96f);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }, TAP_FEEDBACK_DURATION_MS);
    }

    /**
     * Custom rotate animation that can be paused and resumed
     */
    public static class PausableRotateAnimation extends RotateAnimation {
        /**
         * elapsedAtPause holds how far into the animation it was when frozen, with 0 meaning not
         * yet captured.
         */
        private boolean paused = false;
        private long elapsedAtPause = 0;

        public PausableRotateAnimation(float fromDegrees, float toDegrees,
                                       int pivotXType, float pivotXValue,
                                       int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, android.view.animation.Transformation outTransformation) {
            // The first frame after pause() captures the elapsed time, and each paused frame then
            // moves the start time so the elapsed time stays fixed. Example: started at 1000 ms,
            // first paused frame at 3000 captures 2000; at 3500 the start becomes 1500, so the
            // parent still sees 2000 ms and draws the same angle.
            if (paused && elapsedAtPause == 0) {
                elapsedAtPause = currentTime - getStartTime();
            }
            if (paused) {
                setStartTime(currentTime - elapsedAtPause);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        /**
         * Resetting elapsedAtPause makes the next frame recapture the offset; repeated calls while
         * paused are ignored.
         */
        public void pause() {
            if (!paused) {
                elapsedAtPause = 0;
                paused = true;
            }
        }

        /**
         * The start time keeps its last shifted value, so rotation continues from the frozen angle
         * instead of jumping ahead.
         */
        public void resume() {
            paused = false;
        }
    }

    /**
     * Apply transparent status bar for modern edge-to-edge look
     */
    public static void useTransparentStatusBar(Activity activity) {
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint its own status bar colour, here transparent. LAYOUT_FULLSCREEN lets content
        // draw beneath the bar, and setSystemUiVisibility replaces any visibility flags set
        // earlier.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    // ======================================
    // Notification Permission Helpers
    // ======================================

    public static boolean requiresNotificationPermission() {
        // TIRAMISU is API 33, the first level with the POST_NOTIFICATIONS runtime permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static boolean hasNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return activity.checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED;
        }
        // No permission needed for Android 12 or lower
        return true;
    }

    /**
     * Check if notification choice screen should be shown
     * Returns true if user hasn't completed or deferred the choice yet
     *
     * Note: On Android 13+, if user has accepted before but the permission
     * is not granted, the screen is shown again to re-request permission.
     */
    public static boolean shouldShowNotificationChoice(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);

        // Worked cases: not completed, not deferred and not accepted gives true; accepted on API
        // 32 gives false; accepted on API 33 with the permission denied gives true. Completed or
        // deferred gives false.
        return !prefs.hasCompletedNotificationChoice() && !prefs.isNotificationChoiceDeferred() &&
                (!prefs.hasAcceptedPlayerNotifications() || (requiresNotificationPermission() &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED));
    }

}
