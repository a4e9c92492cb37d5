/*
 * Shake sensor listener that starts a shake at most once per second.
 */
package com.ht.ShakeMovie;

import android.os.SystemClock;

import will.util.ShakeListener;

final class ThrottledRefreshListener implements ShakeListener {
    final ShakeMovieActivity activity;

    ThrottledRefreshListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShake() {
        // Example: after a shake at 5000 ms, a shake at 5600 is ignored and one at 6000 is
        // accepted. elapsedRealtime is not affected by wall-clock changes.
        if (SystemClock.elapsedRealtime() - activity.lastShakeTime >= 1000L) {
            activity.lastShakeTime = SystemClock.elapsedRealtime();
            activity.startShake();
        }
    }
}
