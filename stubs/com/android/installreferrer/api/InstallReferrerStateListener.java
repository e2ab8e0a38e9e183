/*
 * Stand-in for the Play Install Referrer library's connection listener
 * (com.android.installreferrer.api), which can't be had here.
 */
package com.android.installreferrer.api;

/**
 * Lacks the library's onInstallReferrerServiceDisconnected callback.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);
}
