/*
 * Turns survey pages on horizontal flings: a leftward drag moves forward, or submits on the last
 * page, and a rightward drag moves back unless the first page is showing.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;

final class SurveyGestureListener implements
		android.view.GestureDetector.OnGestureListener {
	final UserSurveyActivity activity;

	SurveyGestureListener(UserSurveyActivity activity) {
		this.activity = activity;
	}

	public final boolean onDown(MotionEvent event) {
		return false;
	}

	// A horizontal swipe of more than 50 px turns the page; past the last page it submits.
	public final boolean onFling(MotionEvent start,
			MotionEvent end, float velocityX, float velocityY) {
		// The value is start minus end raw X: start 300 and end 200 give 100, past 50, so forward;
		// start 200 and end 300 give -100, so back.
		if (start.getRawX() - end.getRawX() > 50F) {
			if (activity.pageFlipper.getDisplayedChild() == activity.pageFlipper
					.getChildCount() - 1)
				activity.submitSurvey();
			else {
				activity.showPage(true);
				activity.updateIndicators();
			}
		} else if (start.getRawX() - end.getRawX() < -50F
				&& activity.pageFlipper.getDisplayedChild() > 0) {
			activity.showPage(false);
			activity.updateIndicators();
		}
		// Every fling is reported as consumed, even one that moved no page.
		return true;
	}

	public final void onLongPress(MotionEvent event) {
	}

	public final boolean onScroll(MotionEvent start,
			MotionEvent end, float distanceX, float distanceY) {
		return false;
	}

	public final void onShowPress(MotionEvent event) {
	}

	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
