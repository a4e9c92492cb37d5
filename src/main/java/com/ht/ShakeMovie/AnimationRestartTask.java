/*
 * Restarts the left-half image's background frame animation, then posts the activity's
 * iconAnimationRunnable on that view after two seconds.
 */
package com.ht.ShakeMovie;

import android.graphics.drawable.AnimationDrawable;

final class AnimationRestartTask implements Runnable {
    final ShakeMovieActivity activity;

    AnimationRestartTask(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ((AnimationDrawable) this.activity.imgLeftHalf.getBackground()).stop();
        ((AnimationDrawable) this.activity.imgLeftHalf.getBackground()).start();
        this.activity.imgLeftHalf.postDelayed(this.activity.iconAnimationRunnable, 2000);
    }
}
