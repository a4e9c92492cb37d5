/*
 * Shows the hint image and starts the given scale animation on the left-half image, then removes
 * any other queued posts of this same instance from the handler.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.ScaleAnimation;

final class ScaleInRunnable implements Runnable {
    final ScaleAnimationListener owner;
    private final ScaleAnimation scaleAnimation;

    ScaleInRunnable(ScaleAnimationListener owner, ScaleAnimation scaleAnimation) {
        this.owner = owner;
        this.scaleAnimation = scaleAnimation;
    }

    @Override
    public final void run() {
        owner.activity.imgHint.setVisibility(View.VISIBLE);
        owner.activity.imgLeftHalf.startAnimation(scaleAnimation);
        owner.activity.handler.removeCallbacks(this);
    }
}
