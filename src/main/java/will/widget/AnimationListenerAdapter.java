/*
 * Implements all three AnimationListener callbacks as no-ops so that a subclass overrides only the
 * ones it needs, such as onAnimationEnd.
 */
package will.widget;

import android.view.animation.Animation;

/**
 * Empty AnimationListener; subclasses override what they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
