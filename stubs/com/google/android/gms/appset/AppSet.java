/*
 * Stand-in for Play services' app set id API entry (com.google.android.gms.appset), which can't be
 * had here; only what the app calls. A run sets the id and scope the service answers with, or
 * makes it absent (the start state): its task then fails as it does without Play services.
 */
package com.google.android.gms.appset;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public final class AppSet {
    private static volatile AppSetIdInfo info;

    public static void answer(String id, int scope) {
        info = new AppSetIdInfo(id, scope);
    }

    public static void absent() {
        info = null;
    }

    public static AppSetIdClient getClient(Context context) {
        AppSetIdInfo answer = info;
        return () -> answer != null ? Tasks.forResult(answer) : Tasks.forException(new IllegalStateException("Play services not available"));
    }
}
