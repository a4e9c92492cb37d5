/*
 * Clears the activity's focus on every touch and returns false, so the touched view still gets the
 * event.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;
import android.view.View;

final class ActivityTouchListener implements View.OnTouchListener {

	final UserBaseActivity activity;

	ActivityTouchListener(UserBaseActivity owner) {
	    activity = owner;
    }

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.clearFocus();
		return false;
	}
}
