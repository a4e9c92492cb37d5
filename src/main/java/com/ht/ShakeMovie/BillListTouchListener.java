/*
 * Detects a horizontal swipe on one bill row. A press records its x and row; a release, cancel or
 * outside event records the end. A move of over 20 pixels that starts and ends on the same row
 * selects that row in the adapter.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class BillListTouchListener implements View.OnTouchListener {

	final UserInfoBillActivity activity;

	BillListTouchListener(UserInfoBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			activity.downX = x;
			activity.selectedPosition = -1;
			activity.downPosition = activity.billList.pointToPosition(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			activity.upPosition = activity.billList.pointToPosition(x, y);
			activity.upX = x;
			activity.selectedPosition = activity.downPosition;
			// Example: down at x 100 and up at x 130 on row 3 gives 30 > 20, so row 3 is selected.
			if (Math.abs(activity.upX - activity.downX) > 20
					&& activity.downPosition == activity.upPosition) {
				activity.billAdapter.select(activity.selectedPosition);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only a plain release without a swipe returns false and passes on to the list;
				// every other event is reported as consumed.
				result = false;
			}
		}
		return result;
	}
}
