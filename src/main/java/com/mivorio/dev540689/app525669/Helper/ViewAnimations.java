/*
 * Entry animations that snap a view invisible and offset 48 dp along one axis, then animate it
 * back to full opacity and its resting place with a slight overshoot.
 */
package com.mivorio.dev540689.app525669.Helper;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class ViewAnimations {

    private ViewAnimations() {}

    /**
     * Bounce in from below (translation Y).
     */
    public static void bounceInUp(View view, long duration) {
        animateIn(view, false, duration);
    }

    /**
     * Bounce in from the right (translation X).
     */
    public static void bounceInRight(View view, long duration) {
        animateIn(view, true, duration);
    }

    private static void animateIn(View view, boolean horizontal, long duration) {
        // 48 dp becomes 96 px at density 2.0. Cancelling first stops a running animation from
        // overriding these start values, and zeroing the other axis clears any offset left by an
        // earlier call.
        float displacement = 48f * view.getResources().getDisplayMetrics().density;

        view.animate().cancel();
        view.setAlpha(0f);

        if (horizontal) {
            view.setTranslationX(displacement);
            view.setTranslationY(0f);
        } else {
            view.setTranslationX(0f);
            view.setTranslationY(displacement);
        }

        view.animate()
                .alpha(1f)
                .translationX(0f)
                .translationY(0f)
                .setInterpolator(new OvershootInterpolator(0.8f))
                .setDuration(duration)
                .start();
    }
}
