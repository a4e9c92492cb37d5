/*
 * Posted on the mission screen's handler to make its view flipper visible later. It then drops any
 * still-pending posts of itself.
 */
package com.ht.ShakeMovie;

import android.view.View;

final class DelayedShowRunnable implements Runnable {
    final MissionActivity activity;

    DelayedShowRunnable(MissionActivity missionActivity) {
        this.activity = missionActivity;
    }

    @Override
    public final void run() {
        this.activity.viewFlipper.setVisibility(View.VISIBLE);
        this.activity.handler.removeCallbacks(this);
    }
}
