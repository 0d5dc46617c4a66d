/*
 * Drives the player screen as the view side of PlayerContract, with PlayerPresenter doing the
 * playback work. onCreate resolves the playlist and start position from the intent, wires the seek
 * bar and sleep timer to the presenter, and binds the service. When the presenter reports the
 * service connected, the playlist goes to it; when it reports the playlist ready, playback starts
 * at POSITION. From then on the presenter pushes track text, play state, seek position, loading,
 * errors and the Wi-Fi prompt back through the update and show methods here. The seeking flag is
 * the one piece of shared state: while the user drags, incoming positions leave the bar alone.
 */
package com.mivorio.dev540689.app525669.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.LanguageManager;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Interfaces.PlayerContract;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.R;
import com.mivorio.dev540689.app525669.services.PlayerPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player screen. LIST_TYPE 1 (offline), 8 (an online section) or 2 (favourites) with
 * POSITION; LIST_TYPE 9 with IS_SINGLE_TRACK plays one downloaded track from its EXTRA_* values.
 */
public class ActivityPlayer extends AppCompatActivity implements PlayerContract.View {

    /**
     * Length in minutes of the sleep timer set when the toggle is checked.
     */
    private static final long SLEEP_MINUTES = 15;

    private PlayerContract.Presenter presenter;
    private List<AudioModel> playlist;
    private int position;
    private TextView title, subtitle, time, error;
    private View loading, retry;
    private Button playPause;
    private SeekBar seekBar;
    /**
     * True between onSeekStart and onSeekEnd; updateSeekBar skips setProgress then, so the thumb
     * stays under the finger.
     */
    private boolean seeking;
    private Utils.PausableRotateAnimation rotation;
    private AlertDialog wifiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title = findViewById(R.id.playerTitle);
        subtitle = findViewById(R.id.playerSubtitle);
        time = findViewById(R.id.playerTime);
        error = findViewById(R.id.playerError);
        loading = findViewById(R.id.playerLoading);
        retry = findViewById(R.id.retry);
        playPause = findViewById(R.id.playPause);
        seekBar = findViewById(R.id.seekBar);
        playlist = playlistFrom(getIntent());
        // The default 0 is the first track; for LIST_TYPE 9 the one-item list makes 0 the only
        // valid index.
        position = getIntent().getIntExtra("POSITION", 0);

        presenter = new PlayerPresenter(this);
        rotation = presenter.createRotateAnimation();
        // The animation is attached and then paused at once, so the cover stays still until
        // updatePlaybackStatus reports playing.
        findViewById(R.id.cover).startAnimation(rotation);
        rotation.pause();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags are forwarded; setProgress from updateSeekBar also fires this
                // callback and would otherwise feed back into the presenter.
                if (fromUser) presenter.onSeekProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                presenter.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The final thumb position is sent once, when the drag ends.
                presenter.onSeekEnd(bar.getProgress());
            }
        });
        findViewById(R.id.sleepTimer).setOnClickListener(v -> {
            // The toggle has already flipped when the click arrives, so checked means the user
            // just turned the timer on.
            if (((Checkable) v).isChecked()) presenter.setSleepTimer(SLEEP_MINUTES);
            else presenter.clearSleepTimer();
        });
        // Playback setup continues in onServiceConnected.
        presenter.bindService();
    }

    private List<AudioModel> playlistFrom(Intent intent) {
        // Same LIST_TYPE default of 1 as ActivityList, so an intent without it plays the offline
        // list.
        switch (intent.getIntExtra("LIST_TYPE", 1)) {
            case 2:
                return new ApplicationPrefs(this).getFavourites();
            case 8:
                OnlineSection section = ActivitySplash.getOnlineSection(intent.getStringExtra("ONLINE_SECTION_ID"));
                return section == null ? new ArrayList<>() : section.getTracks();
            case 9:
                // Builds a one-track list from the intent extras; Collections.singletonList is
                // fixed-size and cannot be added to or removed from.
                return Collections.singletonList(new AudioModel(intent.getStringExtra("EXTRA_AUDIO_TITLE"),
                        intent.getStringExtra("EXTRA_AUDIO_NUM"), intent.getStringExtra("EXTRA_AUDIO_ENG"),
                        intent.getStringExtra("EXTRA_AUDIO_AYA"), intent.getStringExtra("EXTRA_IMG_MAC_MADINA"),
                        intent.getStringExtra("EXTRA_IMG_NAME"), intent.getStringExtra("EXTRA_AUDIO"), 0, 0));
            // Covers LIST_TYPE 1 and any value not listed above.
            default:
                return ActivitySplash.audioList;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onServiceConnected() {
        // The playlist is handed over only after the service is bound.
        presenter.initializePlaylist(playlist);
    }

    @Override
    public void onPlaylistInitialized() {
        // Starts at the intent's position once the presenter reports the playlist ready.
        presenter.initPlaylist(position, 0);
    }

    @Override
    public void updateTrackInfo(AudioModel track) {
        // A null track leaves the previous text in place.
        if (track == null) return;
        title.setText(LanguageManager.trackName(this, track.getTrackName(), track.getTrackEnglish()));
        subtitle.setText(track.getTrackNumber());
    }

    @Override
    public void updatePlaybackStatus(boolean isPlaying, AudioModel track) {
        if (isPlaying) rotation.resume();
        else rotation.pause();
    }

    @Override
    public void updatePlayPauseButton(boolean isPlaying) {
        playPause.setText(isPlaying ? R.string.pause : R.string.play);
    }

    @Override
    public void updateSeekBar(int position, String currentTime, String totalTime) {
        // The time strings arrive already formatted, so a current time of 1:05 and a total of 3:20
        // show as "1:05 / 3:20".
        if (!seeking) seekBar.setProgress(position);
        time.setText(currentTime + " / " + totalTime);
    }

    @Override
    public void showError(String message) {
        error.setText(message);
        // A null message hides the error, and retry copies its visibility so the two show and hide
        // together.
        error.setVisibility(message == null ? View.GONE : View.VISIBLE);
        retry.setVisibility(error.getVisibility());
    }

    @Override
    public void showLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlaybackError(String message) {
        showError(message);
    }

    @Override
    public void onPlaybackReady() {
        // Passing null clears any earlier error along with the retry button.
        showError(null);
    }

    @Override
    public void onSeekStart() {
        seeking = true;
    }

    @Override
    public void onSeekEnd() {
        seeking = false;
    }

    @Override
    public void updatePlayerLoading(boolean isLoading) {
        showLoading(isLoading);
    }

    @Override
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    @Override
    public void showWifiDialog(boolean show) {
        // Any open dialog is dismissed first, so at most one exists; a call with false only closes
        // it.
        if (wifiDialog != null) wifiDialog.dismiss();
        wifiDialog = null;
        if (!show) return;
        // The positive button opens the system Wi-Fi settings; cancel just closes the dialog.
        wifiDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.no_network)
                .setPositiveButton(R.string.wifi_settings, (dialog, which) -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes so it does not outlive the window; the
        // service is unbound after that.
        showWifiDialog(false);
        presenter.unbindService();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
