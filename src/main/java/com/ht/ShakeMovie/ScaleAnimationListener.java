/*
 * When the scale animation ends, stops the gallery fling callback, hides the shake layout, and
 * posts a ScaleInRunnable with no delay, so it runs on a later pass of the handler's loop after
 * this callback returns.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import will.widget.AnimationListenerAdapter;

final class ScaleAnimationListener extends AnimationListenerAdapter {
    private final ScaleAnimation scaleAnimation;
    final ShakeMovieActivity activity;

    ScaleAnimationListener(ShakeMovieActivity activity, ScaleAnimation scaleAnimation) {
        this.activity = activity;
        this.scaleAnimation = scaleAnimation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.handler.removeCallbacks(activity.galleryFlingRunnable);
        activity.layoutShake.setVisibility(View.INVISIBLE);
        activity.handler.postDelayed(new ScaleInRunnable(this, scaleAnimation), 0L);
    }
}
