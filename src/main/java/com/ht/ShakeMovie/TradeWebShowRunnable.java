package com.ht.ShakeMovie;

final class TradeWebShowRunnable implements Runnable {
	final TradeWebActivity activity;

	TradeWebShowRunnable(TradeWebActivity webActivity) {
		activity = webActivity;
	}

	@Override
	public final void run() {
		// 0 is View.VISIBLE. Pending posts of this runnable are then removed.
		activity.stateFlipper.setVisibility(0);
		this.activity.handler.removeCallbacks(this);
	}
}
