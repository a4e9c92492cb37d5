/*
 * Ends the hide animation on the movie info screen. The panel layout is updated, the panel is
 * marked expanded, and the detail layout is made invisible while still taking its space.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;

final class ControlsHideAnimationListener implements Animation.AnimationListener {
    final MovieInfoAcivity activity;

    ControlsHideAnimationListener(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        MovieInfoAcivity.updatePanelLayout(this.activity);
        this.activity.panelExpanded = true;
        this.activity.detailLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
