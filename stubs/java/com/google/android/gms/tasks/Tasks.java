/*
 * Stand-in for Google Play services' Tasks (see Task): makes done tasks and awaits them.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }

    /**
     * Returns the task's result. The real call blocks until the task is done and throws its
     * failure; a stand-in task is done and never fails.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        return task.getResult();
    }
}
