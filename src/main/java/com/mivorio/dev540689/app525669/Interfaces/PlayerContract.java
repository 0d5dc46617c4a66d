/*
 * Declares the two sides of a player screen. View receives track details, play state, seek
 * position text, loading, error and dialog signals. Presenter declares service binding, playlist
 * setup, seeking, transport controls, shuffle, repeat and a sleep timer.
 */
package com.mivorio.dev540689.app525669.Interfaces;

import android.content.Context;

import com.mivorio.dev540689.app525669.Helper.Utils;
import com.mivorio.dev540689.app525669.Models.AudioModel;

import java.util.List;

/**
 * MVP Contract for the player.
 */
public interface PlayerContract {

    interface View {
        Context getContext();
        void updateTrackInfo(AudioModel track);
        void updatePlaybackStatus(boolean isPlaying, AudioModel track);
        void updatePlayPauseButton(boolean isPlaying);
        void updateSeekBar(int position, String currentTime, String totalTime);
        void showError(String message);
        void showLoading(boolean show);
        void onServiceConnected();
        void onPlaylistInitialized();
        void onPlaybackError(String message);
        void onPlaybackReady();
        void onSeekStart();
        void onSeekEnd();
        void updatePlayerLoading(boolean isLoading);
        void setOnClickListener(int viewId, android.view.View.OnClickListener listener);
        void showWifiDialog(boolean show);
    }

    interface Presenter {
        void bindService();
        void unbindService();
        void initializePlaylist(List<AudioModel> playList);
        void startSeekUpdates();
        void stopSeekUpdates();
        void onSeekStart();
        void onSeekEnd(int progress);
        void onSeekProgressChanged(int progress);
        void playPause();
        void next();
        void previous();
        void toggleShuffle(boolean shuffleModeEnabled);
        void toggleRepeat(boolean isRepeatEnabled);
        AudioModel getCurrentTrack();
        /**
         * Takes an item index and a section index, the same pair OnPlayListListener reports.
         */
        void initPlaylist(int audioPosition, int sectionPosition);
        boolean isPlaying();
        boolean retryCurrentTrack();
        /**
         * Takes minutes, whereas getSleepTimerRemainingMillis answers in milliseconds.
         */
        boolean setSleepTimer(long minutes);
        void clearSleepTimer();
        long getSleepTimerRemainingMillis();
        /**
         * Returns the pausable rotation from Utils, which callers freeze and continue with pause
         * and resume.
         */
        Utils.PausableRotateAnimation createRotateAnimation();
    }
}
