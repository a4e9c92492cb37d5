/*
 * Runs after the sound delay: starts slideIn on the top half and slideOut on the bottom half in
 * the same pass, then removes any other queued posts of this instance.
 */
package com.ht.ShakeMovie;

import android.view.animation.TranslateAnimation;

final class SlideBackRunnable implements Runnable {
    final SlideBackAnimationListener owner;
    private final TranslateAnimation slideIn;
    private final TranslateAnimation slideOut;

    SlideBackRunnable(SlideBackAnimationListener owner, TranslateAnimation slideIn, TranslateAnimation slideOut) {
        this.owner = owner;
        this.slideIn = slideIn;
        this.slideOut = slideOut;
    }

    // 上下两半图片同时开始动画
    @Override
    public final void run() {
        owner.activity.imgTopHalf.startAnimation(slideIn);
        owner.activity.imgBottomHalf.startAnimation(slideOut);
        owner.activity.handler.removeCallbacks(this);
    }
}
