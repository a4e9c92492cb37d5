/*
 * When its animation ends, plays the shake sound and posts a SlideBackRunnable 600 ms later to
 * start the top and bottom half animations together.
 */
package com.ht.ShakeMovie;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import will.widget.AnimationListenerAdapter;

final class SlideBackAnimationListener extends AnimationListenerAdapter {
    private final TranslateAnimation slideIn;
    private final TranslateAnimation slideOut;
    final ShakeMovieActivity activity;

    SlideBackAnimationListener(ShakeMovieActivity activity, TranslateAnimation slideIn, TranslateAnimation slideOut) {
        this.activity = activity;
        this.slideIn = slideIn;
        this.slideOut = slideOut;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ShakeMovieActivity.playShakeSound(activity);
        // slideIn drives the top half and slideOut drives the bottom half.
        activity.handler.postDelayed(new SlideBackRunnable(this, slideIn, slideOut), 600L);
    }
}
