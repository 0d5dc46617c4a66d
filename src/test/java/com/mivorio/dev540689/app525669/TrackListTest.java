/*
 * Robolectric tests of the track-list screen on the stubbed config, which is loaded before each
 * test. List type 1 shows the offline audio list, and list type 8 shows the online section named
 * by ONLINE_SECTION_ID. Favourites are added from a list row, then listed, played and removed on
 * their own screen. The last two tests check how LanguageManager chooses names and origin labels
 * in English and Arabic.
 */
package com.mivorio.dev540689.app525669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Activities.ActivityFavourite;
import com.mivorio.dev540689.app525669.Activities.ActivityList;
import com.mivorio.dev540689.app525669.Activities.ActivityPlayer;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.LanguageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loadConfig() throws Exception {
        // Fills ActivitySplash's lists from the stub config, so every screen here shows the same
        // tracks.
        TestSupport.loadConfig(app);
    }

    /**
     * Lays the list out at a fixed 480x1600 so it creates its rows before any are read.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static ActivityList open(Intent intent) {
        return Robolectric.buildActivity(ActivityList.class, intent).setup().get();
    }

    @Test
    public void offlineRowsOpenThePlayerAtTheTappedTrack() {
        ActivityList screen = open(new Intent().putExtra("LIST_TYPE", 1));
        RecyclerView list = list(screen);
        // The stub offline list has three tracks; row 1 is Al-Ikhlas, numbered 112.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Al-Ikhlas", ((TextView) row.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals("112", ((TextView) row.findViewById(R.id.trackTitle1)).getText().toString());
        // Offline rows hide the download button.
        assertEquals(View.GONE, row.findViewById(R.id.download).getVisibility());
        row.performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("LIST_TYPE", 0));
        // The tapped row's index goes to the player as POSITION.
        assertEquals(1, player.getIntExtra("POSITION", 0));
    }

    @Test
    public void onlineSectionListsItsTracksAndUnknownIdIsEmpty() {
        RecyclerView list = list(open(new Intent().putExtra("LIST_TYPE", 8).putExtra("ONLINE_SECTION_ID", "recitation")));
        assertEquals(2, list.getChildCount());
        // Online rows show the download button.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.download).getVisibility());
        ActivityList unknown = open(new Intent().putExtra("LIST_TYPE", 8).putExtra("ONLINE_SECTION_ID", "none"));
        // A section id missing from the config gives an empty list with the empty view shown.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void favouritesAreAddedListedPlayedAndRemoved() {
        RecyclerView list = list(open(new Intent().putExtra("LIST_TYPE", 8).putExtra("ONLINE_SECTION_ID", "recitation")));
        // Marking row 1 stores An-Nas as the single favourite in ApplicationPrefs.
        list.getChildAt(1).findViewById(R.id.favourite).performClick();
        assertEquals(1, new ApplicationPrefs(app).getFavourites().size());

        ActivityFavourite favourites = Robolectric.buildActivity(ActivityFavourite.class).setup().get();
        RecyclerView rows = list(favourites);
        assertEquals(1, rows.getChildCount());
        assertEquals("An-Nas", ((TextView) rows.getChildAt(0).findViewById(R.id.trackTitle)).getText().toString());
        // The type line shows the origin label for a Meccan track followed by a separator.
        assertEquals("Meccan ·", ((TextView) rows.getChildAt(0).findViewById(R.id.trackType)).getText().toString());
        rows.getChildAt(0).performClick();
        // Tapping a favourite starts the player with list type 2.
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("LIST_TYPE", 0));
        // Trash removes the favourite from the prefs and from the adapter at once, so the empty
        // view shows without reloading.
        rows.getChildAt(0).findViewById(R.id.trash).performClick();
        assertTrue(new ApplicationPrefs(app).getFavourites().isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void languageRulesInEnglish() {
        // The English name wins when present; an empty English name falls back to the Arabic one.
        assertEquals("Al-Fatihah", LanguageManager.trackName(app, "الفاتحة", "Al-Fatihah"));
        assertEquals("الفاتحة", LanguageManager.trackName(app, "الفاتحة", ""));
        assertEquals("Meccan", LanguageManager.surahOrigin(app, "mecca"));
        assertEquals("Medinan", LanguageManager.surahOrigin(app, "medina"));
        // Only "mecca" and "medina" have labels; any other value gives an empty string.
        assertEquals("", LanguageManager.surahOrigin(app, "other"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicAppShowsArabicNames() {
        assertEquals("الفاتحة", LanguageManager.trackName(app, "الفاتحة", "Al-Fatihah"));
    }
}
