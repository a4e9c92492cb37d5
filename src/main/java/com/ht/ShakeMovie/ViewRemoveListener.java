/*
 * Ends the slide started by SlideViewRunnable. Once the animation finishes, the slid view is
 * removed from the mission screen's container layout.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;

import will.widget.AnimationListenerAdapter;

final class ViewRemoveListener extends AnimationListenerAdapter {
    final SlideViewRunnable parent;
    private final View view;

    ViewRemoveListener(SlideViewRunnable runnable, View view) {
        this.parent = runnable;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.parent.activity.containerLayout.removeView(this.view);
    }
}
