/*
 * Single-method callback for when an ad has been closed.
 */
package com.mivorio.dev540689.app525669.AdManager.InterfaceAd;

public interface OnAdClosed {
    void onAdClosed();
}
