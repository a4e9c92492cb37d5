package com.ht.ShakeMovie;

import android.view.View;

final class TradeWebShowRunnable implements Runnable {
	final TradeWebActivity activity;

	TradeWebShowRunnable(TradeWebActivity webActivity) {
		activity = webActivity;
	}

	@Override
	public final void run() {
		// Shows the state flipper, then removes pending posts of this runnable.
		activity.stateFlipper.setVisibility(View.VISIBLE);
		this.activity.handler.removeCallbacks(this);
	}
}
