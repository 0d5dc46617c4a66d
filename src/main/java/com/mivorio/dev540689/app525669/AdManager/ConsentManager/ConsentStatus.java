/*
 * Callback that receives the outcome of the consent flow, either an error message or a success
 * value.
 */
package com.mivorio.dev540689.app525669.AdManager.ConsentManager;

public interface ConsentStatus {
    void ConsentError(String error);

    void ConsentSuccessfully(String consent);
}
