/*
 * Robolectric tests of the download flow. Each test first loads the stubbed config through
 * TestSupport and builds a new repository on the test application. Tracks are queued either by
 * tapping a list row's download button or by calling the repository directly. Because the shadow
 * DownloadManager never moves a request forward, the tests set each request's status by hand. They
 * then lay out the downloads screen and read its rows, delete sheet and the intent it starts.
 */
package com.mivorio.dev540689.app525669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525669.Activities.ActivityDownloads;
import com.mivorio.dev540689.app525669.Activities.ActivityList;
import com.mivorio.dev540689.app525669.Activities.ActivityPlayer;
import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Helper.AudioDownloadRepository;
import com.mivorio.dev540689.app525669.Helper.AudioDownloadRepository.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Robolectric's application for this test; both the repository and the DownloadManager lookups
     * go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AudioDownloadRepository repository;

    @Before
    public void setUp() throws Exception {
        // Fills ActivitySplash.onlineSections with the stub "recitation" section, which both tests
        // enqueue from.
        TestSupport.loadConfig(app);
        repository = new AudioDownloadRepository(app);
    }

    /**
     * A download's status comes from the shadow request kept under its id, so setting it there is
     * how a test moves a download to running, paused, failed or done.
     */
    private void setStatus(long id, int status) {
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
    }

    /**
     * Runs a second of main-looper time so pending work finishes, then lays the list out at a
     * fixed 480x1600. RecyclerView creates child rows only during layout, so getChildAt is empty
     * without this step.
     */
    private static RecyclerView rows(ActivityDownloads screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = screen.findViewById(R.id.downloadsList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void enqueueListRemoveThroughTheSheetAndPlay() {
        ActivityList online = Robolectric.buildActivity(ActivityList.class,
                new Intent().putExtra("LIST_TYPE", 8).putExtra("ONLINE_SECTION_ID", "recitation")).setup().get();
        RecyclerView tracks = online.findViewById(R.id.recyclerView);
        // Measuring with 0, 0 leaves both sides unspecified; the layout call that follows still
        // gives the rows their 480x1600 space.
        tracks.measure(0, 0);
        tracks.layout(0, 0, 480, 1600);
        tracks.getChildAt(0).findViewById(R.id.download).performClick();
        tracks.getChildAt(1).findViewById(R.id.download).performClick();
        // The row-1 track comes back first, so the list runs newest first: entry 0 is An-Nas (row
        // 1) and entry 1 is Al-Falaq (row 0).
        List<Entry> entries = repository.getDownloads();
        assertEquals(2, entries.size());
        assertEquals("An-Nas", entries.get(0).english);
        assertEquals("Recitation", entries.get(0).sourceTitleEn);
        // Al-Falaq is marked finished and An-Nas running, which gives one row of each kind.
        setStatus(entries.get(1).id, DownloadManager.STATUS_SUCCESSFUL);
        setStatus(entries.get(0).id, DownloadManager.STATUS_RUNNING);

        ActivityDownloads screen = Robolectric.buildActivity(ActivityDownloads.class).setup().get();
        RecyclerView list = rows(screen);
        assertEquals(2, list.getChildCount());
        assertEquals("Tracks: 2", ((TextView) screen.findViewById(R.id.playlist_count_chip)).getText().toString());
        // Row 0 is the running An-Nas entry, whose status line shows progress rather than a title.
        assertEquals("Downloading 0%", ((TextView) list.getChildAt(0).findViewById(R.id.trackTitle3)).getText().toString());

        // The trash button opens the screen's own delete sheet, and its subtitle names the track
        // and its source playlist.
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyt_dialog_delete).getVisibility());
        assertEquals("An-Nas from Recitation will be removed.",
                ((TextView) screen.findViewById(R.id.delete_subtitle)).getText().toString());
        // Confirming removes the entry and hides the sheet; the list must be laid out again before
        // its children reflect the removal.
        screen.findViewById(R.id.yes).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.lyt_dialog_delete).getVisibility());
        list = rows(screen);
        assertEquals(1, list.getChildCount());
        assertEquals(1, repository.getDownloads().size());

        // Only the finished Al-Falaq row is left, and tapping it starts the player with list type
        // 9 on the downloaded file, whose name ends in 113.mp3.
        list.getChildAt(0).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(9, player.getIntExtra("LIST_TYPE", 0));
        assertTrue(player.getStringExtra("EXTRA_AUDIO").endsWith("113.mp3"));
        assertEquals("Al-Falaq", player.getStringExtra("EXTRA_AUDIO_ENG"));
    }

    @Test
    public void statusRulesPickTheRowAction() {
        // isActive is true for pending, running and paused, and false once the download has
        // succeeded.
        Entry entry = new Entry();
        for (int status : new int[]{DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_PAUSED}) {
            entry.status = status;
            assertTrue(entry.isActive());
        }
        entry.status = DownloadManager.STATUS_SUCCESSFUL;
        assertFalse(entry.isActive());

        // Two tracks are queued directly; the first is later marked paused and the second failed.
        long active = repository.enqueue(ActivitySplash.onlineSections.get(0).getTracks().get(0));
        long failed = repository.enqueue(ActivitySplash.onlineSections.get(0).getTracks().get(1));
        setStatus(active, DownloadManager.STATUS_PAUSED);
        setStatus(failed, DownloadManager.STATUS_FAILED);
        ActivityDownloads screen = Robolectric.buildActivity(ActivityDownloads.class).setup().get();
        RecyclerView list = rows(screen);
        // The failed download was queued last, so it is row 0.
        assertEquals("Download failed", ((TextView) list.getChildAt(0).findViewById(R.id.trackTitle3)).getText().toString());
        // With the config lists cleared, the retry can rebuild the download only from what the
        // entry itself stored; sourceTitleEn staying "Recitation" shows this.
        ActivitySplash.onlineSections = new ArrayList<>();
        list.getChildAt(0).performClick();
        List<Entry> entries = repository.getDownloads();
        // The retry gives a new id at the head of the list, keeps the paused entry second, and
        // drops the old failed request from DownloadManager, so a query for its id returns 0 rows.
        assertEquals("a failed row is enqueued again in its place", 2, entries.size());
        assertTrue(entries.get(0).id != failed && entries.get(1).id == active);
        assertEquals("a retry without the config keeps the playlist name", "Recitation", entries.get(0).sourceTitleEn);
        assertEquals(0, app.getSystemService(DownloadManager.class).query(new DownloadManager.Query().setFilterById(failed)).getCount());

        list = rows(screen);
        assertEquals(2, list.getChildCount());
        // Row 1 is the paused entry, and tapping an active row offers removal instead of playing.
        list.getChildAt(1).performClick();
        assertEquals("an active row asks to remove", View.VISIBLE, screen.findViewById(R.id.lyt_dialog_delete).getVisibility());
        // Back closes the open sheet first and leaves the activity running.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.lyt_dialog_delete).getVisibility());
        assertFalse(screen.isFinishing());
        list.getChildAt(1).findViewById(R.id.trash).performClick();
        // The cancel button and a tap on the panel around the sheet both close it without removing
        // anything, so the count stays at 2.
        screen.findViewById(R.id.cancel).performClick();
        list.getChildAt(1).findViewById(R.id.trash).performClick();
        screen.findViewById(R.id.lyt_panel_view_delete).performClick();
        assertEquals(2, repository.getDownloads().size());

        // Removing by id deletes both the repository entry and its DownloadManager request.
        repository.remove(active);
        assertEquals(1, repository.getDownloads().size());
        assertEquals(0, app.getSystemService(DownloadManager.class).query(new DownloadManager.Query().setFilterById(active)).getCount());
    }
}
