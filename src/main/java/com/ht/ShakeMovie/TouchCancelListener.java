/*
 * Stops the repeating button click when the finger lifts or the gesture is cancelled, by removing
 * the repeat runnable from the handler. Returning false leaves the event to the view.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class TouchCancelListener implements View.OnTouchListener {
	final TradeWebActivity activity;

	TouchCancelListener(TradeWebActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			activity.handler.removeCallbacks(activity.repeatHandler);
		}
		return false;
	}
}
