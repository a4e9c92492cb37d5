/*
 * Selects the given day on the showtime activity, then removes any pending posts of this runnable.
 */
package com.ht.ShakeMovie;

final class TradeNSShowTimeRunnable implements Runnable {
	final TradeNSShowTimeActivity activity;
	private final int day;

	TradeNSShowTimeRunnable(TradeNSShowTimeActivity showTimeActivity, int day) {
		activity = showTimeActivity;
		this.day = day;
	}

	@Override
	public final void run() {
        activity.selectDate(day);
        activity.handler.removeCallbacks(this);
	}
}
