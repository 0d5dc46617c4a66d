/*
 * Starts track downloads through DownloadManager. A "downloads" SharedPreferences store keeps one
 * JSON entry per download id, holding the track's fields and its playlist section titles. enqueue
 * drops any earlier download of the same track path before queueing the new one. getDownloads
 * joins each stored id with DownloadManager's current row for it, and remove deletes both. Ids
 * that DownloadManager no longer reports are skipped by getDownloads but stay in the store.
 */
package com.mivorio.dev540689.app525669.Helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Track downloads over Android's DownloadManager; the track's fields are kept beside each
 * download id.
 */
public class AudioDownloadRepository {

    /** One download as DownloadManager reports it, with the fields of its track. */
    public static class Entry {
        public long id;
        public int status;
        public long downloaded, total;
        public Uri localUri;
        /**
         * title comes from the stored "name" field, image from "origin" and icon from "image".
         */
        public String sourceUrl, sourceTitle, sourceTitleEn, title, number, english, aya, image, icon;

        /** Pending, running or paused. */
        public boolean isActive() {
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        }
    }

    private final Context context;
    private final DownloadManager downloadManager;
    private final SharedPreferences store;

    public AudioDownloadRepository(Context context) {
        // The application context is kept so the repository does not hold on to an activity.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        store = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    /** A track keeps one download: one kept for the same path is removed first, its playlist name kept. */
    public long enqueue(AudioModel audio) {
        JSONObject kept = new JSONObject();
        // Every stored entry is checked. Each one with the same path is removed, and the last such
        // match supplies the section titles as a fallback.
        for (String key : store.getAll().keySet()) {
            try {
                JSONObject fields = new JSONObject(store.getString(key, "{}"));
                if (audio.getTrackPath().equals(fields.optString("path"))) {
                    kept = fields;
                    // DownloadManager.remove cancels that download and deletes its file as well as
                    // its record.
                    remove(Long.parseLong(key));
                }
            } catch (JSONException ignored) {
            }
        }
        Uri uri = Uri.parse(audio.getTrackPath());
        // The file name is the URL's last path segment, for example "b.mp3" from ".../a/b.mp3". It
        // falls back to "track.mp3" when there is no segment.
        String name = TextUtils.isEmpty(uri.getLastPathSegment()) ? "track.mp3" : uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(LanguageManager.trackName(context, audio.getTrackName(), audio.getTrackEnglish()))
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MUSIC, name);
        long id = downloadManager.enqueue(request);
        // When no section matches the path, the titles from the replaced download are reused. If
        // there was none, optString gives "".
        OnlineSection section = PlaylistCatalog.sectionForTrack(audio.getTrackPath());
        try {
            JSONObject fields = audio.toJson()
                    .put("sourceTitle", section == null ? kept.optString("sourceTitle") : section.getTitle())
                    .put("sourceTitleEn", section == null ? kept.optString("sourceTitleEn") : section.getTitleEn());
            // Keyed by the id as a decimal string, which getDownloads parses back with
            // Long.parseLong.
            store.edit().putString(String.valueOf(id), fields.toString()).apply();
        } catch (JSONException e) {
            // Rethrown unchecked, so callers do not have to handle JSONException.
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** What DownloadManager knows of the kept ids, newest first. */
    public List<Entry> getDownloads() {
        List<Long> ids = new ArrayList<>();
        // Every key in this store is expected to be an id written by enqueue.
        for (String key : store.getAll().keySet()) ids.add(Long.parseLong(key));
        // Ids are sorted in descending order.
        Collections.sort(ids, Collections.reverseOrder());
        List<Entry> entries = new ArrayList<>();
        for (long id : ids) {
            try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
                // Ids for which DownloadManager returns no row are left out of the result but not
                // deleted.
                if (cursor == null || !cursor.moveToFirst()) continue;
                JSONObject fields = new JSONObject(store.getString(String.valueOf(id), "{}"));
                Entry entry = new Entry();
                entry.id = id;
                entry.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                entry.downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                entry.total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                String local = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // The local URI is null while DownloadManager reports no file for the download.
                entry.localUri = local == null ? null : Uri.parse(local);
                entry.sourceUrl = fields.optString("path");
                entry.sourceTitle = fields.optString("sourceTitle");
                entry.sourceTitleEn = fields.optString("sourceTitleEn");
                entry.title = fields.optString("name");
                entry.number = fields.optString("number");
                entry.english = fields.optString("english");
                entry.aya = fields.optString("aya");
                entry.image = fields.optString("origin");
                entry.icon = fields.optString("image");
                entries.add(entry);
            } catch (JSONException ignored) {
            }
        }
        return entries;
    }

    public void remove(long id) {
        // The download is removed from DownloadManager first, then its stored fields.
        downloadManager.remove(id);
        store.edit().remove(String.valueOf(id)).apply();
    }
}
