/*
 * Creates one AppOpenAdManager in onCreate and registers itself for activity lifecycle callbacks,
 * of which only onActivityCreated does any work. For each AppCompatActivity other than
 * ActivitySplash it colours the status bar, and on SDK 35 and above it also adds a tint view at
 * the top of the decor whose height follows the status-bar inset.
 */
package com.mivorio.dev540689.app525669;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.AdManager.AppOpenAdManager;

/**
 * Application class — single point that:
 *   • owns the {@link AppOpenAdManager} so it lives at the process level,
 *   • applies a consistent status bar colour across every screen except the splash,
 *   • exposes the ad manager to Activities via {@link #getAppOpenAdManager()}.
 */
public final class QuranApplication extends Application
        implements Application.ActivityLifecycleCallbacks {

    /**
     * Created once per process in onCreate and null before then.
     */
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager(this);
        // Registered in onCreate, so every activity created afterwards passes through
        // onActivityCreated.
        registerActivityLifecycleCallbacks(this);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }

    // ── ActivityLifecycleCallbacks ─────────────────────────────────────────

    @Override public void onActivityCreated(@NonNull Activity a, Bundle b) {
        // Plain Activity subclasses and the splash screen keep their own status bar.
        if (a instanceof AppCompatActivity
                && !(a instanceof ActivitySplash)) {
            styleStatusBar(a);
        }
    }

    @Override public void onActivityStarted(@NonNull Activity a) {}
    @Override public void onActivityResumed(@NonNull Activity a) {}
    @Override public void onActivityPaused(@NonNull Activity a) {}
    @Override public void onActivityStopped(@NonNull Activity a) {}
    @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {}
    @Override public void onActivityDestroyed(@NonNull Activity a) {}

    // ── Helpers ────────────────────────────────────────────────────────────

    private void styleStatusBar(Activity activity) {
        final int fallback = ContextCompat.getColor(activity, R.color.status_bar_fallback);

        // Set the fallback colour immediately.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // From SDK 35 the window draws edge to edge and setStatusBarColor no longer colours the
        // bar, hence the tint view below.
        activity.getWindow().setStatusBarColor(fallback);

        if (Build.VERSION.SDK_INT < 35) return;

        // On Android 15+ inject a coloured tint view sized to the status bar inset.
        final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        final View tint = new View(activity);
        tint.setBackgroundColor(ContextCompat.getColor(activity, R.color.status_bar_tint));
        // Starts at height zero at the top of the decor FrameLayout; the insets listener gives it
        // its real height.
        decor.addView(tint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));

        ViewCompat.setOnApplyWindowInsetsListener(tint, (v, insets) -> {
            int h = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Relayouts only when the height differs: a first pass turns 0 into the inset top, say
            // 63 px, and later passes with the same value change nothing.
            if (lp.height != h) { lp.height = h; v.setLayoutParams(lp); }
            // The insets are returned as received, not consumed.
            return insets;
        });
        // Asks for an inset pass so the listener runs even if insets were dispatched before the
        // view was added.
        ViewCompat.requestApplyInsets(tint);
    }
}
