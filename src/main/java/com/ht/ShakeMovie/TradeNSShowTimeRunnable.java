package com.ht.ShakeMovie;

final class TradeNSShowTimeRunnable implements Runnable {
	final TradeNSShowTimeActivity activity;
	private final int position;

	TradeNSShowTimeRunnable(TradeNSShowTimeActivity showTimeActivity, int index) {
		activity = showTimeActivity;
		position = index;
	}

	@Override
	public final void run() {
        activity.selectDate(position);
        // Also drops any further pending posts of this runnable from the handler.
        activity.handler.removeCallbacks(this);
	}
}
