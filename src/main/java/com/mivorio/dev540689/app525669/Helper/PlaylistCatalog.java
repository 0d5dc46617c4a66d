/*
 * Scans ActivitySplash.onlineSections in order, and each section's tracks in order, for the first
 * track whose path equals the given URL, so a URL found in two sections resolves to the earlier
 * section.
 */
package com.mivorio.dev540689.app525669.Helper;

import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;

public final class PlaylistCatalog {

    private PlaylistCatalog() {
    }

    /** The online section whose tracks hold that URL, or null. */
    public static OnlineSection sectionForTrack(String url) {
        if (url == null) return null;
        for (OnlineSection section : ActivitySplash.onlineSections) {
            for (AudioModel track : section.getTracks()) {
                if (url.equals(track.getTrackPath())) return section;
            }
        }
        return null;
    }
}
