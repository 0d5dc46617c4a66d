/*
 * Robolectric tests of the player screen against a real PlayerMediaService. The service is built
 * by Robolectric and registered as the answer to bindService, so the screen and the tests share
 * one instance. ShadowMediaPlayer reports every source as a 60-second track, so nothing is fetched
 * or decoded. Tracks are placed in ActivitySplash.audioList, and the player is opened with list
 * type 1 so it plays from that list. The main looper is idled after actions so playback callbacks
 * and screen updates run.
 */
package com.mivorio.dev540689.app525669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivorio.dev540689.app525669.Activities.ActivityPlayer;
import com.mivorio.dev540689.app525669.Activities.ActivitySplash;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.services.PlayerMediaService;
import com.mivorio.dev540689.app525669.services.PlayerPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Used only as a data-source key for ShadowMediaPlayer, which decides whether preparing it
     * fails; no request is made.
     */
    private static final String ONLINE = "https://audio.example.org/recitation/113.mp3";
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayerMediaService service;
    private ActivityPlayer player;

    @Before
    public void setUp() {
        // Every source reports a duration of 60_000 ms and a preparation delay of 0, so it
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        service = Robolectric.buildService(PlayerMediaService.class).create().get();
        // Binding to PlayerMediaService hands back this service's binder, so the activity controls
        // the same instance the asserts inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerMediaService.class), service.onBind(null));
    }

    private void open(AudioModel... tracks) {
        ActivitySplash.audioList = Arrays.asList(tracks);
        player = Robolectric.buildActivity(ActivityPlayer.class, new Intent().putExtra("LIST_TYPE", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the name and path vary; the path becomes the media source, and "mecca" and the other
     * fields are fixed.
     */
    private static AudioModel track(String name, String path) {
        return new AudioModel(name, "1", name, "7", "mecca", "", path, 0, 0);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playPauseAndNextReachTheServiceAndTheScreen() {
        open(track("First", "001"), track("Second", "002"));
        assertTrue(service.isPlaying());
        assertEquals("First", text(R.id.playerTitle));
        assertEquals(app.getString(R.string.pause), text(R.id.playPause));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Pausing after the user accepts notifications posts exactly one notification; before
        // acceptance there is none.
        assertTrue("no notification before the user accepts", shadowOf(notifications).getAllNotifications().isEmpty());
        new ApplicationPrefs(app).setPlayerNotificationsAccepted();
        player.findViewById(R.id.playPause).performClick();
        assertFalse(service.isPlaying());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(app.getString(R.string.play), text(R.id.playPause));

        player.findViewById(R.id.next).performClick();
        // Idling lets the second track prepare and start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals("Second", text(R.id.playerTitle));
        // Three seconds of looper time let the time label refresh; its total reads 00:01:00 from
        // the 60_000 ms media info.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(R.id.playerTime).endsWith("/ 00:01:00"));
    }

    @Test
    public void sleepTimerRules() {
        open(track("First", "001"));
        // A second presenter on the same activity, bound through the same shadow binding, so it
        // controls the same service.
        PlayerPresenter presenter = new PlayerPresenter(player);
        presenter.bindService();
        shadowOf(Looper.getMainLooper()).idle();
        // A zero-minute timer is rejected and leaves no timer set.
        assertFalse(presenter.setSleepTimer(0));
        assertEquals(0, presenter.getSleepTimerRemainingMillis());
        assertTrue(presenter.setSleepTimer(2));
        // Two minutes is 120_000 ms. The looper clock has not moved, so the full amount remains.
        assertEquals(120_000, presenter.getSleepTimerRemainingMillis());
        presenter.clearSleepTimer();
        assertEquals(0, presenter.getSleepTimerRemainingMillis());
        assertTrue(presenter.setSleepTimer(1));
        // 61 seconds of looper time passes the one-minute timer, which stops playback and resets
        // the remaining time to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(service.isPlaying());
        assertEquals(0, presenter.getSleepTimerRemainingMillis());
    }

    @Test
    public void repeatAndShuffleAtTheEndOfTheList() {
        AudioModel first = track("First", "001"), second = track("Second", "002");
        open(first, second);
        service.next();
        shadowOf(Looper.getMainLooper()).idle();
        // At the last track without repeat, next stops playback and leaves Second as the current
        // track.
        service.next();
        assertFalse("the end stops without repeat", service.isPlaying());
        assertEquals(second, service.getCurrentTrack());
        // With repeat on, next from the last track wraps to First.
        player.findViewById(R.id.repeat).performClick();
        service.next();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, service.getCurrentTrack());
        player.findViewById(R.id.shuffle).performClick();
        service.next();
        assertEquals(second, service.getCurrentTrack());
    }

    @Test
    public void failedTrackShowsErrorRetriesAndAsksForWifiOffline() {
        // Registering an exception for the online source makes preparing it fail, which shows the
        // error panel.
        DataSource online = DataSource.toDataSource(app, Uri.parse(ONLINE));
        ShadowMediaPlayer.addException(online, new IOException("unreachable"));
        open(track("Online", ONLINE));
        assertEquals(View.VISIBLE, player.findViewById(R.id.playerError).getVisibility());
        // resetStaticState also drops the media-info provider, so it must be set again before the
        // retry can prepare the track.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        player.findViewById(R.id.retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.playerError).getVisibility());

        // The source fails again and there is now no active network. The retry then shows a dialog
        // instead of the error panel.
        ShadowMediaPlayer.addException(online, new IOException("unreachable"));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        player.findViewById(R.id.retry).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, player.findViewById(R.id.playerError).getVisibility());
    }
}
