/*
 * Receives the mission screen's position changes and posts a DelayedVisibilityRunnable on the
 * activity's handler 100 ms later. That runnable then shows or hides the bars.
 */
package com.ht.ShakeMovie;

import will.widget.OnPositionChangeListener;

final class ScrollPositionListener
        implements OnPositionChangeListener {
    final MissionActivity activity;

    ScrollPositionListener(MissionActivity missionActivity) {
        this.activity = missionActivity;
    }

    @Override
    public final void onPositionChanged(int top, int bottom) {
        this.activity.handler.postDelayed(new DelayedVisibilityRunnable(this, top, bottom), 100L);
    }
}
