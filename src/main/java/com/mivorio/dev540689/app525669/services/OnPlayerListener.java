/*
 * Callbacks through which a player reports readiness, loading, status with its audio model, and
 * error messages.
 */
package com.mivorio.dev540689.app525669.services;

import com.mivorio.dev540689.app525669.Models.AudioModel;

public interface OnPlayerListener {

    void onPlayerReady();
    void onPlayerLoading();
    void onPlayerStatus(boolean ready, AudioModel model);
    void onPlayerError(String message);

}
