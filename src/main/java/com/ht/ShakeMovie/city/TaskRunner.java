/*
 * Starts a CancelableTask on each call, first cancelling the previous one if it is unfinished. If
 * that task is sleeping, cancel(true) interrupts the sleep, and its loop then sees isCancelled and
 * exits.
 */
package com.ht.ShakeMovie.city;

import android.os.AsyncTask;

public final class TaskRunner {
    private static CancelableTask task;

    public static void start(String prefs) {
        if(task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }

        CancelableTask t = new CancelableTask();
        task = t;
        t.execute(new String[] {prefs});
    }
}
