/*
 * Callback pair for a load that either delivers audio items, promoted apps and online sections
 * together, or a failure message.
 */
package com.mivorio.dev540689.app525669.Interfaces;

import com.mivorio.dev540689.app525669.Models.AudioModel;
import com.mivorio.dev540689.app525669.Models.OnlineSection;
import com.mivorio.dev540689.app525669.Models.PromotedApp;

import java.util.List;

public interface OnConnectionListener {
    void onConnectionSuccessful(List<AudioModel> audioList, List<PromotedApp> promotedApps, List<OnlineSection> onlineSections);
    void onConnectionFailed(String message);
}
