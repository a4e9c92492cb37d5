/*
 * Keeps the gallery moving by feeding it a synthetic fling with horizontal velocity -3000, then
 * reposting itself to the activity handler.
 */
package com.ht.ShakeMovie;

import android.os.SystemClock;
import android.view.MotionEvent;

final class FlingRepeatTask implements Runnable {
    final ShakeMovieActivity activity;

    FlingRepeatTask(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.gallery.onFling(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                .uptimeMillis(), MotionEvent.ACTION_DOWN, 89.333336f, 265.33334f,
                0), MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300.0f, 238.00003f,
                0), -3000.0f, 0.0f);
        // Posting itself with no delay repeats the fling on every handler pass until its callbacks
        // are removed.
        this.activity.handler.post(this);
    }
}
