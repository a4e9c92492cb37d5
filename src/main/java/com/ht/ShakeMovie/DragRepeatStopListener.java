/*
 * Watches touches on the trade web screen and calls TradeWebActivity.stopHandler when the user
 * drags vertically, storing the start Y in activity.touchDownY.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;

import will.widget.TouchInterceptor;

final class DragRepeatStopListener implements
		TouchInterceptor {
	final TradeWebActivity activity;

	DragRepeatStopListener(TradeWebActivity activity) {
	    this.activity = activity;
    }

	/**
	 * Records the Y of touch-down in ticketNum and calls stopHandler once a move drifts more than
	 * 30 px vertically. Skipped while the drawer is open. Never consumes the event.
	 */
	@Override
	public final boolean intercept(MotionEvent event) {
		if (!activity.drawerOpened) {
			final int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				activity.touchDownY = (int) event.getY();
			} else if (action == MotionEvent.ACTION_MOVE) {
				// For example, a press at Y 100 calls it on a move to 131 but not on a move to
				// 130; it can fire again on every later move past that distance.
				if (Math.abs((int) event.getY() - activity.touchDownY) > 30) {
	    			TradeWebActivity.stopHandler();
				}
			}
		}
		return false;
	}
}
