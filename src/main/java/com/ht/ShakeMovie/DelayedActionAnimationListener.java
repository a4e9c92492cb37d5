/*
 * When an animation ends, posts a DelayedActionRunnable to run 100 ms later on the activity's
 * handler, returning the screen to the ready-to-shake state.
 */
package com.ht.ShakeMovie;

import android.view.animation.Animation;

import will.widget.AnimationListenerAdapter;

final class DelayedActionAnimationListener extends AnimationListenerAdapter {
    final ShakeMovieActivity activity;

    DelayedActionAnimationListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.handler.postDelayed(new DelayedActionRunnable(this), 100L);
    }
}
