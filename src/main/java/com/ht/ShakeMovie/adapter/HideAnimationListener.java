package com.ht.ShakeMovie.adapter;

import android.view.animation.Animation;

import will.widget.AnimationListenerAdapter;

/**
 * Notifies the adapter once the grow animation has ended.
 */
final class HideAnimationListener extends AnimationListenerAdapter {
	final TicketSelectAdapter adapter;

	HideAnimationListener(final TicketSelectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		adapter.onButtonAnimationEnd();
	}
}
