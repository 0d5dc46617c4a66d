/*
 * Binds to PlayerMediaService, registers itself as its listener, and forwards the player screen's
 * buttons and seek bar to it, while turning the service's callbacks into view updates. All timing
 * runs on one main-thread Handler: a repeating one-second seek-bar refresh and a one-shot sleep
 * timer. The service field is null until onServiceConnected and again after unbinding or
 * disconnect, so most calls check it; initializePlaylist and initPlaylist do not, and they need a
 * connected service.
 */
package com.mivorio.dev540689.app525669.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import com.mivorio.dev540689.app525669.Config;
import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Interfaces.PlayerContract;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.R;

import java.util.List;

/**
 * Owns the binding to PlayerMediaService and controls playback on behalf of the player screen.
 */
public class PlayerPresenter implements PlayerContract.Presenter, OnPlayerListener, ServiceConnection {
    /**
     * Seek bar range: positions are scaled to 0..1000, so the bar does not depend on track length.
     */
    private static final int SEEK_MAX = 1000;

    private final PlayerContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerMediaService service;
    private long sleepAt;

    private final Runnable seekUpdate = new Runnable() {
        @Override
        public void run() {
            int duration = service.getDuration();
            int position = service.getPosition();
            // At position 90,000 ms of 300,000 the bar gets 300 and the labels use 90 and 300
            // seconds; the long cast keeps position * 1000 from overflowing an int past about 35
            // minutes.
            view.updateSeekBar(duration > 0 ? (int) ((long) position * SEEK_MAX / duration) : 0,
                    Utils.formatDuration(position / 1000), Utils.formatDuration(duration / 1000));
            // Reschedules itself every second until stopSeekUpdates removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Clears sleepAt first, so the remaining time reads zero once the timer has fired.
     */
    private final Runnable sleep = () -> {
        sleepAt = 0;
        if (service != null) service.pause();
    };

    public PlayerPresenter(PlayerContract.View view) {
        this.view = view;
    }

    @Override
    public void bindService() {
        Context context = view.getContext();
        context.bindService(new Intent(context, PlayerMediaService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Buttons are wired only now, so every click reaches a live service; shuffle and repeat
        // pass the toggle's checked state at the moment of the click.
        service = ((PlayerMediaService.LocalBinder) binder).getService();
        service.setListener(this);
        view.setOnClickListener(R.id.playPause, v -> playPause());
        view.setOnClickListener(R.id.next, v -> next());
        view.setOnClickListener(R.id.previous, v -> previous());
        view.setOnClickListener(R.id.shuffle, v -> toggleShuffle(((Checkable) v).isChecked()));
        view.setOnClickListener(R.id.repeat, v -> toggleRepeat(((Checkable) v).isChecked()));
        view.setOnClickListener(R.id.retry, v -> retryCurrentTrack());
        view.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        stopSeekUpdates();
        service = null;
    }

    @Override
    public void unbindService() {
        // Timers stop even when the service never connected; the listener is cleared before
        // unbinding, so the service stops calling into this screen.
        stopSeekUpdates();
        clearSleepTimer();
        if (service == null) return;
        service.setListener(null);
        service = null;
        view.getContext().unbindService(this);
    }

    @Override
    public void initializePlaylist(List<AudioModel> playList) {
        service.setPlaylist(playList);
        view.onPlaylistInitialized();
    }

    /**
     * Plays the given index of the playlist already handed over by initializePlaylist.
     */
    @Override
    public void initPlaylist(int audioPosition, int sectionPosition) {
        service.play(audioPosition);
    }

    @Override
    public void startSeekUpdates() {
        // Removing first keeps at most one refresh loop queued.
        stopSeekUpdates();
        if (service != null) handler.post(seekUpdate);
    }

    @Override
    public void stopSeekUpdates() {
        handler.removeCallbacks(seekUpdate);
    }

    @Override
    public void onSeekStart() {
        stopSeekUpdates();
        view.onSeekStart();
    }

    @Override
    public void onSeekProgressChanged(int progress) {
        int duration = service == null ? 0 : service.getDuration();
        // Maps a dragged bar value to time without seeking: progress 500 on a 240,000 ms track
        // shows 500 * 240000 / 1000 / 1000 = 120 seconds.
        view.updateSeekBar(progress, Utils.formatDuration((long) progress * duration / SEEK_MAX / 1000),
                Utils.formatDuration(duration / 1000));
    }

    @Override
    public void onSeekEnd(int progress) {
        // Uses the same scale in milliseconds, so 500 seeks to 120,000 ms; refreshes resume after
        // the seek.
        if (service != null) service.seekTo((int) ((long) progress * service.getDuration() / SEEK_MAX));
        view.onSeekEnd();
        startSeekUpdates();
    }

    @Override
    public void playPause() {
        if (service != null) service.playPause();
    }

    @Override
    public void next() {
        if (service != null) service.next();
    }

    @Override
    public void previous() {
        if (service != null) service.previous();
    }

    @Override
    public void toggleShuffle(boolean shuffleModeEnabled) {
        if (service != null) service.setShuffle(shuffleModeEnabled);
    }

    @Override
    public void toggleRepeat(boolean isRepeatEnabled) {
        if (service != null) service.setRepeat(isRepeatEnabled);
    }

    @Override
    public AudioModel getCurrentTrack() {
        return service == null ? null : service.getCurrentTrack();
    }

    @Override
    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    @Override
    public boolean retryCurrentTrack() {
        return service != null && service.retry();
    }

    @Override
    public boolean setSleepTimer(long minutes) {
        // Non-positive minutes are rejected and leave any running timer untouched.
        if (minutes <= 0) return false;
        clearSleepTimer();
        // 15 minutes gives 900,000 ms; sleepAt uses uptimeMillis, the clock that Handler delays
        // run on, so the remaining time matches the moment the pause fires.
        long millis = minutes * 60_000;
        sleepAt = SystemClock.uptimeMillis() + millis;
        handler.postDelayed(sleep, millis);
        return true;
    }

    @Override
    public void clearSleepTimer() {
        handler.removeCallbacks(sleep);
        sleepAt = 0;
    }

    @Override
    public long getSleepTimerRemainingMillis() {
        // Zero means no timer; the max covers the moment between expiry and the runnable clearing
        // sleepAt.
        return sleepAt == 0 ? 0 : Math.max(0, sleepAt - SystemClock.uptimeMillis());
    }

    @Override
    public Utils.PausableRotateAnimation createRotateAnimation() {
        // Pivots at the view's centre for a full turn every Config.rotateSpeed ms, repeating
        // forever at constant speed.
        Utils.PausableRotateAnimation rotation = new Utils.PausableRotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(Config.rotateSpeed);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        return rotation;
    }

    @Override
    public void onPlayerReady() {
        view.updatePlayerLoading(false);
        view.onPlaybackReady();
    }

    @Override
    public void onPlayerLoading() {
        view.updateTrackInfo(getCurrentTrack());
        view.updatePlayerLoading(true);
    }

    @Override
    public void onPlayerStatus(boolean ready, AudioModel model) {
        // The flag comes from the service's isPlaying, so seek updates run only while audio plays.
        view.updatePlaybackStatus(ready, model);
        view.updatePlayPauseButton(ready);
        if (ready) startSeekUpdates();
        else stopSeekUpdates();
    }

    /** An online track with no network asks for Wi-Fi instead of failing. */
    @Override
    public void onPlayerError(String message) {
        stopSeekUpdates();
        view.updatePlayerLoading(false);
        AudioModel track = getCurrentTrack();
        ConnectivityManager connectivity = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Only a path starting with http, while no connected network is reported, takes the Wi-Fi
        // route; asset tracks, and online errors with a network, show the message.
        if (track != null && track.getTrackPath().startsWith("http") && (network == null || !network.isConnected())) {
            view.showWifiDialog(true);
        } else {
            view.onPlaybackError(message);
        }
    }
}
