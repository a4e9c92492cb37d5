/*
 * Slides a view over 800 ms with a decelerating translation toward a point taken from the root
 * layout and nav bar sizes, and keeps it at the end position. FlyOutAnimationListener then removes
 * the view. The runnable is posted to the activity's handler and removes its own pending callbacks
 * once started.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class FlyOutAnimator implements Runnable {
	final TradeWebActivity activity;
	
	private final View view;

	FlyOutAnimator(TradeWebActivity owner, View flownView) {
		activity = owner;
		view = flownView;
	}

	@Override
	public final void run() {
		view.setBackgroundDrawable(null);
		// Example: a 480 px wide root, a 100 px wide view and 10 px of right padding give an x
		// shift of 240 - 50 - 10 = 180.
		TranslateAnimation animation =
			new TranslateAnimation(
                0,
                (activity.rootLayout.getWidth() / 2) - (view.getWidth() / 2) - activity.navBar.getPaddingRight(),
                0,
                (activity.rootLayout.getHeight() / 2) - (activity.navBar.getHeight() / 2)
            );
		animation.setFillAfter(true);
		animation.setDuration(800);
		animation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(animation);
		animation.setAnimationListener(
			new FlyOutAnimationListener(this, view));
		activity.handler.removeCallbacks(this);
	}
}
