/*
 * Refreshes the bill adapter whenever a touch on the list is released, and returns false so the
 * event still reaches the list's own handling.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class BillListReleaseListener implements View.OnTouchListener {

	final UserInfoBillActivity activity;

	BillListReleaseListener(UserInfoBillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (activity.billAdapter != null) {
				activity.billAdapter.refresh(true);
			}
			break;
		}
		return false;
	}
}
