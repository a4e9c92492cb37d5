/*
 * When its animation ends, moves the activity into the result state, clears the shaking flag,
 * hides the bottom bar, city button, city layout and main layout, then refreshes the notice bar.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;

import will.widget.AnimationListenerAdapter;

final class HideViewsAnimationListener extends AnimationListenerAdapter {
    final ShakeMovieActivity activity;

    HideViewsAnimationListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ShakeMovieActivity.enterResultState(activity);
        ShakeMovieActivity.clearShaking(activity);
        activity.layoutBottom.setVisibility(View.GONE);
        activity.btnCity.setVisibility(View.GONE);
        activity.layoutCity.setVisibility(View.GONE);
        activity.layoutMain.setVisibility(View.GONE);
        activity.updateNoticeBar();
    }
}
