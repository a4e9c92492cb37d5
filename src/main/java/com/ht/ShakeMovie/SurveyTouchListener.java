package com.ht.ShakeMovie;

import android.view.MotionEvent;

import will.widget.TouchInterceptor;

final class SurveyTouchListener implements TouchInterceptor {
	final UserSurveyActivity activity;

	SurveyTouchListener(UserSurveyActivity usersurveyactivity) {
		activity = usersurveyactivity;
	}

	public final boolean intercept(MotionEvent motionevent) {
		return activity.gestureDetector.onTouchEvent(motionevent);
	}
}
