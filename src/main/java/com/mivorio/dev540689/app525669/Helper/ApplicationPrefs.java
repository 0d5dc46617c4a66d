/*
 * Wraps the "app_prefs" SharedPreferences. Each getter reads a key with a fallback, and each
 * setter writes with apply(), which returns before the value reaches disk. saveConfig copies the
 * online config's values in, falling back field by field to defaults or to what is already stored.
 * The notification flags track the permission prompt: deferNotificationChoice sets a deferral, and
 * setNotificationChoiceCompleted clears it. Favourite tracks are one JSON array string: every
 * change reads the whole list, edits it and writes it back, matching tracks by track path.
 */
package com.mivorio.dev540689.app525669.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivorio.dev540689.app525669.Config;
import com.mivorio.dev540689.app525669.Models.AudioModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings: values the online config carries, the notification choice and the
 * favourite tracks.
 */
public class ApplicationPrefs {
    /**
     * Key names in the store; renaming one makes the stored value unreadable under the new name.
     */
    private static final String CONFIG_LINK = "config_link", DEVELOPER_NAME = "developer_name",
            CONTACT_EMAIL = "contact_email", NATIVE_TIMER = "native_timer", NATIVE_MAX_COUNT = "native_max_count",
            WEB_LINK = "web_link", NOTIFICATION_COMPLETED = "notification_completed",
            NOTIFICATION_REQUESTED = "notification_requested", NOTIFICATION_ACCEPTED = "notification_accepted",
            NOTIFICATION_DEFERRED = "notification_deferred", FAVOURITES = "favourites";

    private final SharedPreferences prefs;

    public ApplicationPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** Where the online config is loaded from; points at this machine when set. */
    public String getConfigLink() {
        // Falls back to Config.ONLINE_LINK until setConfigLink stores another link.
        return prefs.getString(CONFIG_LINK, Config.ONLINE_LINK);
    }

    public void setConfigLink(String link) {
        prefs.edit().putString(CONFIG_LINK, link).apply();
    }

    /** Keeps the values that the loaded config carries. */
    public void saveConfig(JSONObject config) {
        // The native ad counts fall back to their current stored values, so a config without
        // nativeTimer keeps the previous value rather than resetting it to 5. The name and email
        // fall back to the Config defaults instead. An absent webLink becomes "", which replaces
        // any stored link.
        prefs.edit()
                .putString(DEVELOPER_NAME, config.optString("developerName", Config.DEFAULT_DEVELOPER_NAME))
                .putString(CONTACT_EMAIL, config.optString("contactEmail", Config.DEFAULT_CONTACT_EMAIL))
                .putInt(NATIVE_TIMER, config.optInt("nativeTimer", getNativeTimer()))
                .putInt(NATIVE_MAX_COUNT, config.optInt("nativeMaxCount", getNativeMaxCount()))
                .putString(WEB_LINK, config.optString("webLink"))
                .apply();
    }

    public String getDeveloperName() {
        return prefs.getString(DEVELOPER_NAME, Config.DEFAULT_DEVELOPER_NAME);
    }

    public String getContactEmail() {
        return prefs.getString(CONTACT_EMAIL, Config.DEFAULT_CONTACT_EMAIL);
    }

    public int getNativeTimer() {
        // Default of 5 content rows between native ad rows.
        return prefs.getInt(NATIVE_TIMER, 5);
    }

    public int getNativeMaxCount() {
        // A default of 0 allows no native ad rows until the config sets a count.
        return prefs.getInt(NATIVE_MAX_COUNT, 0);
    }

    public String getWebLink() {
        return prefs.getString(WEB_LINK, "");
    }

    public boolean hasCompletedNotificationChoice() {
        return prefs.getBoolean(NOTIFICATION_COMPLETED, false);
    }

    public void setNotificationChoiceCompleted() {
        // Clearing the deferral here means the two flags are never both set after a choice is
        // completed.
        prefs.edit().putBoolean(NOTIFICATION_COMPLETED, true).putBoolean(NOTIFICATION_DEFERRED, false).apply();
    }

    public boolean wasNotificationPermissionRequested() {
        return prefs.getBoolean(NOTIFICATION_REQUESTED, false);
    }

    public void setNotificationPermissionRequested() {
        prefs.edit().putBoolean(NOTIFICATION_REQUESTED, true).apply();
    }

    public boolean hasAcceptedPlayerNotifications() {
        return prefs.getBoolean(NOTIFICATION_ACCEPTED, false);
    }

    public void setPlayerNotificationsAccepted() {
        prefs.edit().putBoolean(NOTIFICATION_ACCEPTED, true).apply();
    }

    public boolean isNotificationChoiceDeferred() {
        return prefs.getBoolean(NOTIFICATION_DEFERRED, false);
    }

    public void deferNotificationChoice() {
        prefs.edit().putBoolean(NOTIFICATION_DEFERRED, true).apply();
    }

    public List<AudioModel> getFavourites() {
        List<AudioModel> list = new ArrayList<>();
        try {
            // A string that is not a JSON array yields an empty list. A non-object entry ends the
            // loop, returning only the tracks parsed before it.
            JSONArray array = new JSONArray(prefs.getString(FAVOURITES, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(AudioModel.fromJson(array.getJSONObject(i), i, 0));
        } catch (JSONException ignored) {
        }
        return list;
    }

    public boolean isFavourite(AudioModel audio) {
        // Parses the whole stored list on every call.
        return indexOfFavourite(getFavourites(), audio) >= 0;
    }

    /** Adds the track to the favourites, or removes it when it is there already. */
    public void toggleFavourite(AudioModel audio) {
        List<AudioModel> list = getFavourites();
        int index = indexOfFavourite(list, audio);
        // Removes only the first entry with that path; adding never checks for duplicates because
        // the lookup has just failed.
        if (index >= 0) list.remove(index);
        else list.add(audio);
        saveFavourites(list);
    }

    public void removeFavourite(AudioModel audio) {
        List<AudioModel> list = getFavourites();
        int index = indexOfFavourite(list, audio);
        if (index >= 0) list.remove(index);
        saveFavourites(list);
    }

    private static int indexOfFavourite(List<AudioModel> list, AudioModel audio) {
        for (int i = 0; i < list.size(); i++) {
            // Two tracks with the same path count as the same favourite, whatever their other
            // fields.
            if (list.get(i).getTrackPath().equals(audio.getTrackPath())) return i;
        }
        return -1;
    }

    private void saveFavourites(List<AudioModel> list) {
        JSONArray array = new JSONArray();
        try {
            // A JSONException ends the loop, so only the tracks before the failing one are
            // written.
            for (AudioModel audio : list) array.put(audio.toJson());
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(FAVOURITES, array.toString()).apply();
    }
}
