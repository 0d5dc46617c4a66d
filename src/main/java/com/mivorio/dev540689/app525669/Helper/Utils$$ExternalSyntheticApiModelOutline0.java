package com.mivorio.dev540689.app525669.Helper;

import android.app.NotificationChannel;

import com.mivorio.dev540689.app525669.Activities.PermissionNotification;
import com.mivorio.dev540689.app525669.services.PlayerMediaService;

/**
 * Outlined calls to APIs above the minimum SDK level.
 */
public final class Utils$$ExternalSyntheticApiModelOutline0 {
    /**
     * Each overload of m wraps one call: a permission check, a NotificationChannel constructor,
     * and a typed system service lookup.
     */
    public static int m(PermissionNotification permissionNotification, String permission) {
        return permissionNotification.checkSelfPermission(permission);
    }

    public static NotificationChannel m(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Object m(PlayerMediaService playerMediaService, Class serviceClass) {
        return playerMediaService.getSystemService(serviceClass);
    }

    /**
     * Empty and takes no arguments.
     */
    public static void m() {
    }
}
