/*
 * Stand-in for the Play Install Referrer library's client (com.android.installreferrer.api), which
 * connects to the Play Store's referrer service and can't be had here; only the members the app
 * calls. A run sets what the service does: answer(...) answers each connection on a new thread,
 * hang() never answers, and absent() (the start state) throws as a missing library does.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static volatile boolean present;
    private static volatile Integer code;
    private static volatile ReferrerDetails details;

    /** Each connection answers code on a new thread, with these details. */
    public static void answer(int responseCode, String referrer, long clickSeconds, long beginSeconds) {
        details = new ReferrerDetails(referrer, clickSeconds, beginSeconds);
        code = responseCode;
        present = true;
    }

    /** Connections start but never answer. */
    public static void hang() {
        code = null;
        present = true;
    }

    /** The library is missing: newBuilder throws. */
    public static void absent() {
        present = false;
    }

    public static Builder newBuilder(Context context) {
        if (!present) {
            throw new NoClassDefFoundError("com/android/installreferrer/api/InstallReferrerClient");
        }
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        Integer answer = code;
        if (answer != null) {
            new Thread(() -> listener.onInstallReferrerSetupFinished(answer)).start();
        }
    }

    public void endConnection() {
    }

    /**
     * Gives the details even when no connection has finished, unlike the library, which throws
     * IllegalStateException when not connected.
     */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return details;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    /** The service's response codes. */
    public @interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
        int FEATURE_NOT_SUPPORTED = 2;
    }
}
