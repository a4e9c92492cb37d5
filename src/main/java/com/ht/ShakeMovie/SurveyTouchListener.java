package com.ht.ShakeMovie;

import android.view.MotionEvent;

import will.widget.TouchInterceptor2;

final class SurveyTouchListener implements TouchInterceptor2 {
	final UserSurveyActivity activity;

	SurveyTouchListener(UserSurveyActivity usersurveyactivity) {
		activity = usersurveyactivity;
	}

	public final boolean intercept(MotionEvent motionevent) {
		return activity.gestureDetector.onTouchEvent(motionevent);
	}
}
