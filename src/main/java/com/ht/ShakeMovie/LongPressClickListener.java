/*
 * On a long press, starts auto-repeat of that button's click: it sets the repeat runnable's button
 * id, resets its delay to 150 ms and posts it.
 */
package com.ht.ShakeMovie;

import android.view.View;

final class LongPressClickListener implements View.OnLongClickListener {
	final TradeWebActivity activity;

	LongPressClickListener(TradeWebActivity owner) {
	    activity = owner;
    }

	@Override
	public final boolean onLongClick(View view) {
		activity.repeatHandler.buttonId = view.getId();
		activity.repeatHandler.delayMillis = 150;
		activity.handler.post(activity.repeatHandler);
		return false;
	}
}
