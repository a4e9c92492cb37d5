/*
 * Removes the flown view from the activity's root layout once its animation ends, so the view does
 * not stay behind after the fly-out started by FlyOutAnimator.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.view.animation.Animation;

import will.widget.AnimationListenerAdapter;

final class FlyOutAnimationListener extends AnimationListenerAdapter {

	final FlyOutAnimator owner;
	
	private final View view;

	FlyOutAnimationListener(FlyOutAnimator animator,
			View flownView) {
		owner = animator;
		view = flownView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.activity.rootLayout.removeView(view);
    }
}
