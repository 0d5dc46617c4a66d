/*
 * load reads the config link on the calling thread. A new thread then fetches and parses the
 * document into the audio list, promoted apps and online sections. It stores the config values
 * through ApplicationPrefs and posts exactly one listener callback to the main looper. Any
 * exception ends in onConnectionFailed, including a missing or malformed "audioList";
 * "promotedApps" and "onlineSections" may be absent. Each call starts its own thread and cannot be
 * cancelled.
 */
package com.mivorio.dev540689.app525669.Helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivorio.dev540689.app525669.Interfaces.OnConnectionListener;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.Models.PromotedApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the online config document on a worker thread and reports on the main thread.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    public static void load(Context context, OnConnectionListener listener) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        String link = prefs.getConfigLink();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject config = new JSONObject(fetch(link));
                List<AudioModel> audioList = new ArrayList<>();
                JSONArray audio = config.getJSONArray("audioList");
                for (int i = 0; i < audio.length(); i++) audioList.add(AudioModel.fromJson(audio.getJSONObject(i), i, 0));
                List<PromotedApp> apps = new ArrayList<>();
                JSONArray promoted = config.optJSONArray("promotedApps");
                // A null array ends the loop at once, so an absent key gives an empty list.
                for (int i = 0; promoted != null && i < promoted.length(); i++) apps.add(new PromotedApp(promoted.getJSONObject(i)));
                List<OnlineSection> sections = new ArrayList<>();
                JSONArray online = config.optJSONArray("onlineSections");
                for (int i = 0; online != null && i < online.length(); i++) sections.add(new OnlineSection(online.getJSONObject(i), i));
                // Saved only after all three lists have parsed, so a document that fails to parse
                // leaves the stored values unchanged.
                prefs.saveConfig(config);
                main.post(() -> listener.onConnectionSuccessful(audioList, apps, sections));
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null on.
                main.post(() -> listener.onConnectionFailed(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static String fetch(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Connecting and each read give up after 10 seconds, and the timeout arrives as an
        // exception on the failure path.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // For an HTTP error status, getInputStream throws, so the listener gets
        // onConnectionFailed.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The body is decoded as UTF-8 whatever charset the response declares.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
