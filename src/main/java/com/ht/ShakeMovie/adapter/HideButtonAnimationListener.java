package com.ht.ShakeMovie.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import will.widget.AnimationListenerAdapter;

/**
 * When the shrink animation ends, the button is removed from the layout before the adapter is
 * notified.
 */
final class HideButtonAnimationListener extends AnimationListenerAdapter {
	final TicketSelectAdapter adapter;
	private final Button button;

	HideButtonAnimationListener(final TicketSelectAdapter adapter, final Button button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		button.setVisibility(View.GONE);
		adapter.onButtonAnimationEnd();
	}
}
