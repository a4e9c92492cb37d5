/*
 * When the header fade-out animation ends, the panel layout is updated, the header is marked
 * collapsed and the top bar is hidden.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    final TaoPiaoActivity activity;

    FadeOutAnimationListener(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        TaoPiaoActivity.updatePanelLayout(this.activity);
        this.activity.headerCollapsed = true;
        // INVISIBLE, not GONE, keeps the bar's space in the layout.
        this.activity.layoutTopBar.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
