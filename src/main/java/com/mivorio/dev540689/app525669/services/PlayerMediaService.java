/*
 * Holds a copied playlist, a current index and at most one MediaPlayer. A client binds, takes this
 * instance from LocalBinder, sets a listener and a playlist, then calls play; play replaces the
 * player and prepares it asynchronously, onPrepared starts it, and onCompletion chains into next
 * so the list runs on by itself. The prepared flag gates every call that needs a prepared player,
 * and report pushes each status change to both the listener and the notification.
 */
package com.mivorio.dev540689.app525669.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mivorio.dev540689.app525669.Config;
import com.mivorio.dev540689.app525669.Helper.ApplicationPrefs;
import com.mivorio.dev540689.app525669.Helper.LanguageManager;
import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays a playlist with MediaPlayer and reports through OnPlayerListener. Offline tracks are
 * assets under Config.AUDIO_FOLDER; others are URIs.
 */
public class PlayerMediaService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 1;

    public class LocalBinder extends Binder {
        public PlayerMediaService getService() {
            return PlayerMediaService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();
    private List<AudioModel> playlist = new ArrayList<>();
    private int index;
    /**
     * prepared is true only between onPrepared and the next release or error.
     */
    private boolean shuffle, repeat, prepared;
    private MediaPlayer player;
    private OnPlayerListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlaylist(List<AudioModel> playlist) {
        this.playlist = new ArrayList<>(playlist);
    }

    public AudioModel getCurrentTrack() {
        return playlist.isEmpty() ? null : playlist.get(index);
    }

    public void play(int position) {
        if (playlist.isEmpty()) return;
        // Clamps the position into the list: 9 in a 5-track list plays index 4, and -2 plays index
        // 0.
        index = Math.max(0, Math.min(position, playlist.size() - 1));
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        if (listener != null) listener.onPlayerLoading();
        String path = getCurrentTrack().getTrackPath();
        try {
            // A path containing a colon is treated as a URI; a bare name is opened from the assets
            // as AUDIO_FOLDER + name + Mp3.
            if (path.contains(":")) {
                player.setDataSource(this, Uri.parse(path));
            } else {
                try (AssetFileDescriptor afd = getAssets().openFd(Config.AUDIO_FOLDER + path + Config.Mp3)) {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Failures while setting the source take the same route as player errors.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Plays the track that follows; past the end it wraps when repeat is on, else stops. */
    public void next() {
        if (playlist.isEmpty()) return;
        // nextInt(size - 1) draws from the other tracks and shifts draws at or above the current
        // index up by one: with 4 tracks at index 1, draws 0, 1 and 2 play 0, 2 and 3, so the
        // current track never repeats.
        if (shuffle && playlist.size() > 1) {
            int other = random.nextInt(playlist.size() - 1);
            play(other >= index ? other + 1 : other);
        } else if (index + 1 < playlist.size() || repeat) {
            play((index + 1) % playlist.size());
        } else {
            stop();
        }
    }

    public void previous() {
        if (playlist.isEmpty()) return;
        // At the first track, repeat jumps to the last one; otherwise the first track restarts.
        // Shuffle is not used here.
        play(index > 0 ? index - 1 : repeat ? playlist.size() - 1 : 0);
    }

    public void playPause() {
        if (!prepared) return;
        if (player.isPlaying()) player.pause();
        else player.start();
        report();
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            report();
        }
    }

    public boolean retry() {
        if (playlist.isEmpty()) return false;
        play(index);
        return true;
    }

    public void seekTo(int millis) {
        if (prepared) player.seekTo(millis);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        if (listener != null) listener.onPlayerReady();
        report();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion goes through next, so automatic advance follows the same shuffle, repeat and
        // stop rules as a skip.
        next();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        if (listener != null) listener.onPlayerError(getString(R.string.player_error, what));
        return true;
    }

    /**
     * Pauses and rewinds instead of releasing, so playPause can start the last track again from
     * its beginning.
     */
    private void stop() {
        if (prepared) {
            player.pause();
            player.seekTo(0);
        }
        report();
    }

    private void report() {
        boolean playing = isPlaying();
        if (listener != null) listener.onPlayerStatus(playing, getCurrentTrack());
        notifyPlayback(playing);
    }

    /** Posts the media notification on its own channel, only when the user accepted it. */
    private void notifyPlayback(boolean playing) {
        // Recreating an existing channel has no effect, so doing it on each update changes
        // nothing.
        if (!new ApplicationPrefs(this).hasAcceptedPlayerNotifications()) return;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        AudioModel track = getCurrentTrack();
        // Ongoing only while playing, so the notification can be dismissed once playback is paused
        // or stopped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music)
                .setContentTitle(LanguageManager.trackName(this, track.getTrackName(), track.getTrackEnglish()))
                .setContentText(getString(R.string.app_name))
                .setOngoing(playing)
                .build());
    }

    /**
     * prepared is cleared first so that no guarded call reaches a released player.
     */
    private void release() {
        prepared = false;
        if (player != null) player.release();
        player = null;
    }

    @Override
    public void onDestroy() {
        release();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
