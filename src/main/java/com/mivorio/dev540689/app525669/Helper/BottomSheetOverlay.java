package com.mivorio.dev540689.app525669.Helper;

import android.view.View;

/**
 * Shows and hides an in-layout sheet: the dimmed overlay and its card sliding up.
 */
public final class BottomSheetOverlay {

    private BottomSheetOverlay() {
    }

    public static void show(View overlay, View card) {
        overlay.setVisibility(View.VISIBLE);
        ViewAnimations.bounceInUp(card, 300);
    }

    public static void hide(View overlay, View card) {
        card.animate().cancel();
        overlay.setVisibility(View.GONE);
    }
}
