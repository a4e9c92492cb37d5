/*
 * Opens the password recovery screen, with request code 0, when the first choice (index 0) is
 * picked; every other choice is ignored.
 */
package com.ht.ShakeMovie;

import android.content.Intent;

import will.widget.OnChoiceListener;

final class LogonForgotPasswordListener implements OnChoiceListener {

	final UserLogonActivity activity;

	LogonForgotPasswordListener(UserLogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(int which) {
		if (which == 0) {
			activity.startActivityForResult(new Intent(activity,
					UserPwdFindActivity.class), 0);
		}
	}
}
