/*
 * Slides a view on the mission screen over 800 ms, slowing as it goes, and keeps it at the end
 * point. ViewRemoveListener removes it from the container when the animation ends.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class SlideViewRunnable
        implements Runnable {
    final MissionActivity activity;
    private final View view;

    SlideViewRunnable(MissionActivity missionActivity,
                      View view) {
        this.activity = missionActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setBackgroundDrawable(null);
        // The x shift is half the container width, less half the view width, less the bottom
        // layout's right padding. Example: a container 480 wide, a view 80 wide and padding 10
        // give 240 - 40 - 10 = 190. The y shift is half the container height minus half the bottom
        // layout height.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, this.activity.containerLayout.getWidth() / 2 - this.view.getWidth() / 2 - this.activity.bottomLayout.getPaddingRight(), 0.0F, this.activity.containerLayout.getHeight() / 2 - this.activity.bottomLayout.getHeight() / 2);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(800L);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        this.view.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new ViewRemoveListener(this, this.view));
        this.activity.handler.removeCallbacks(this);
    }
}
