/*
 * When the hint animation ends, hides the hint image and posts a SlideOutRunnable 150 ms later for
 * the split image halves.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import will.widget.AnimationListenerAdapter;

final class SlideOutAnimationListener extends AnimationListenerAdapter {
    private final TranslateAnimation slideIn;
    private final TranslateAnimation slideOut;
    final ShakeMovieActivity activity;

    SlideOutAnimationListener(ShakeMovieActivity activity, TranslateAnimation slideIn, TranslateAnimation slideOut) {
        this.activity = activity;
        this.slideIn = slideIn;
        this.slideOut = slideOut;
    }

    // 隐藏提示后延迟播放上下两半图片的动画
    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.imgHint.setVisibility(View.GONE);
        // GONE frees the hint's layout space before the halves move.
        activity.handler.postDelayed(new SlideOutRunnable(this, slideIn, slideOut), 150L);
    }
}
