/*
 * Reads a section's id, titles and subtitles from one config JSON object and turns each entry of
 * its tracks array into an AudioModel, in array order.
 */
package com.mivorio.dev540689.app525669.Models;

import android.content.Context;

import com.mivorio.dev540689.app525669.Helper.LanguageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named online playlist with its tracks; the texts follow the app language.
 */
public class OnlineSection {
    private final String id, title, titleEn, subtitle, subtitleEn;
    private final List<AudioModel> tracks = new ArrayList<>();

    public OnlineSection(JSONObject o, int sectionPosition) {
        id = o.optString("id");
        title = o.optString("title");
        titleEn = o.optString("titleEn");
        subtitle = o.optString("subtitle");
        subtitleEn = o.optString("subtitleEn");
        // A missing tracks array leaves the list empty; each track gets its array index as
        // position and this section's index as sectionPosition.
        JSONArray list = o.optJSONArray("tracks");
        for (int i = 0; list != null && i < list.length(); i++) {
            tracks.add(AudioModel.fromJson(list.optJSONObject(i), i, sectionPosition));
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    /**
     * Passes the title and its English form to LanguageManager.trackName, which makes the choice
     * between them.
     */
    public String getDisplayTitle(Context context) {
        return LanguageManager.trackName(context, title, titleEn);
    }

    public String getDisplaySubtitle(Context context) {
        return LanguageManager.trackName(context, subtitle, subtitleEn);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AudioModel> getTracks() {
        return tracks;
    }
}
