/*
 * Stand-in for Play services' Task (com.google.android.gms.tasks), which can't be had here: an
 * already finished task with its result or its failure.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    final TResult result;
    final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
