package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class ListDragTouchListener implements View.OnTouchListener {

	final UserInfoAccountActivity activity;

	ListDragTouchListener(UserInfoAccountActivity owner) {
	    activity = owner;
    }

	/**
	 * A horizontal drag of more than 20 px that starts and ends on one row selects that row.
	 * Example: down at x=100, up at x=130 on row 3 selects row 3. Only the release that selects
	 * is consumed; every other event goes on to the list, so it scrolls and takes taps.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean consume = event.getAction() == MotionEvent.ACTION_UP;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int xPosition = (int) event.getX();
			int yPosition = (int) event.getY();
			activity.downX = xPosition;
			activity.selectedPosition = -1;
			activity.downPosition = activity.accountList.pointToPosition(xPosition, yPosition);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			int xPosition = (int) event.getX();
			int yPosition = (int) event.getY();
			activity.upPosition = activity.accountList.pointToPosition(xPosition, yPosition);
			activity.upX = xPosition;
			activity.selectedPosition = activity.downPosition;
			// Otherwise ACTION_UP is not consumed, so the list handles it as a tap.
			if (Math.abs(activity.upX - activity.downX) > 20
					&& activity.downPosition == activity.upPosition) {
				activity.accountAdapter.select(activity.selectedPosition);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				consume = false;
			}
		}
		return consume;
	}
}
