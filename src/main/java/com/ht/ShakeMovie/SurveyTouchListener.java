/*
 * Passes each intercepted touch event to the survey activity's gesture detector and returns
 * whether the detector consumed it.
 */
package com.ht.ShakeMovie;

import android.view.MotionEvent;

import will.widget.TouchInterceptor;

final class SurveyTouchListener implements TouchInterceptor {
	final UserSurveyActivity activity;

	SurveyTouchListener(UserSurveyActivity activity) {
		this.activity = activity;
	}

	public final boolean intercept(MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
