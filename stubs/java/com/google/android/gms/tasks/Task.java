/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks). The served
 * play-services libraries reach a real paired phone only through Google Play services, which no
 * machine here has; the stand-in Data Layer completes each call at once, so a Task is born done.
 */
package com.google.android.gms.tasks;

public final class Task<TResult> {

    private final TResult mResult;

    Task(TResult result) {
        mResult = result;
    }

    public TResult getResult() {
        return mResult;
    }
}
