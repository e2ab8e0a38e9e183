/*
 * Stand-in for Play services' Tasks (com.google.android.gms.tasks), which can't be had here; only
 * the members the app and the app set id stand-in call.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }

    /**
     * Unlike Play services, never throws on the main thread.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (task.exception != null) {
            throw new ExecutionException(task.exception);
        }
        return task.result;
    }
}
