/*
 * When the header show animation ends, the panel layout is updated and the header is marked not
 * collapsed, the reverse of the fade-out listener.
 */
package com.ht.ShakeMovie;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final TaoPiaoActivity activity;

    ShowAnimationListener(TaoPiaoActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // The layout update runs before the flag is cleared.
        TaoPiaoActivity.updatePanelLayout(this.activity);
        this.activity.headerCollapsed = false;
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
