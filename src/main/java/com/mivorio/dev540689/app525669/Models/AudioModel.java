/*
 * Immutable track record that OnlineSection builds from each entry of its tracks array through
 * fromJson, and that toJson writes back under the same seven keys. The two int fields never come
 * from or go into the JSON: position and sectionPosition are supplied by the caller.
 */
package com.mivorio.dev540689.app525669.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One track: Arabic name, number, English name, aya count, origin code, icon, and an asset name
 * or URL to play.
 */
public class AudioModel {
    private final String trackName, trackNumber, trackEnglish, trackAya, imgMacAndMadina, imgName, trackPath;
    /**
     * position is the index within its section's track list and sectionPosition the index of that
     * section, as OnlineSection passes them.
     */
    private final int position, sectionPosition;

    public AudioModel(String trackName, String trackNumber, String trackEnglish, String trackAya,
                      String imgMacAndMadina, String imgName, String trackPath, int position, int sectionPosition) {
        this.trackName = trackName;
        this.trackNumber = trackNumber;
        this.trackEnglish = trackEnglish;
        this.trackAya = trackAya;
        this.imgMacAndMadina = imgMacAndMadina;
        this.imgName = imgName;
        this.trackPath = trackPath;
        this.position = position;
        this.sectionPosition = sectionPosition;
    }

    /**
     * optString turns a missing key into the library's default string instead of throwing; o
     * itself must be non-null.
     */
    public static AudioModel fromJson(JSONObject o, int position, int sectionPosition) {
        return new AudioModel(o.optString("name"), o.optString("number"), o.optString("english"), o.optString("aya"),
                o.optString("origin"), o.optString("image"), o.optString("path"), position, sectionPosition);
    }

    /**
     * The keys match fromJson, so toJson followed by fromJson with the same positions rebuilds the
     * same field values.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", trackName).put("number", trackNumber).put("english", trackEnglish)
                .put("aya", trackAya).put("origin", imgMacAndMadina).put("image", imgName).put("path", trackPath);
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public String getTrackEnglish() {
        return trackEnglish;
    }

    public String getTrackAya() {
        return trackAya;
    }

    public String getImgMacAndMadina() {
        return imgMacAndMadina;
    }

    public String getTrackPath() {
        return trackPath;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }
}
