package com.ht.ShakeMovie;

import android.view.MotionEvent;

import will.widget.TouchInterceptor2;

final class SurveyTouchListener implements TouchInterceptor2 {
	final UserSurveyActivity activity;

	SurveyTouchListener(UserSurveyActivity activity) {
		this.activity = activity;
	}

	public final boolean intercept(MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
