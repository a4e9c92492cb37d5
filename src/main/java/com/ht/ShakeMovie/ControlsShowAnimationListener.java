/*
 * Ends the show animation on the movie info screen. The panel layout is updated and the panel is
 * marked not expanded. Start and repeat events are ignored.
 */
package com.ht.ShakeMovie;

import android.view.animation.Animation;

final class ControlsShowAnimationListener implements Animation.AnimationListener {
    final MovieInfoAcivity activity;

    ControlsShowAnimationListener(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MovieInfoAcivity.updatePanelLayout(this.activity);
        this.activity.panelExpanded = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
