/*
 * Stand-in for the Play Install Referrer library's answer (com.android.installreferrer.api), which
 * can't be had here: the referrer and its times, as InstallReferrerClient.answer set them.
 */
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String referrer;
    private final long clickSeconds;
    private final long beginSeconds;

    ReferrerDetails(String referrer, long clickSeconds, long beginSeconds) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.beginSeconds = beginSeconds;
    }

    public String getInstallReferrer() {
        return referrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return beginSeconds;
    }
}
