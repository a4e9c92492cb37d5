/*
 * Defers each position change by 100 ms by posting a ScrollSettleRunnable with the current and
 * maximum positions to the activity's handler.
 */
package com.ht.ShakeMovie;

import will.widget.OnPositionChangeListener;

final class OffsetChangeListener implements
		OnPositionChangeListener {

	final TradeWebActivity activity;

	OffsetChangeListener(TradeWebActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onPositionChanged(int currentPos, int maxPos) {
		activity.handler.postDelayed(
			new ScrollSettleRunnable(this, currentPos, maxPos), 100);
	}
}
