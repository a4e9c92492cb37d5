/*
 * Runs on the handler after the delay: marks the screen ready, stops the shake, then removes any
 * other queued posts of this same instance.
 */
package com.ht.ShakeMovie;

final class DelayedActionRunnable implements Runnable {

    final DelayedActionAnimationListener owner;

    DelayedActionRunnable(DelayedActionAnimationListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        ShakeMovieActivity.setReadyToShake(owner.activity);
        owner.activity.stopShake();
        owner.activity.handler.removeCallbacks(this);
    }
}
