/*
 * Logs on with a verification code: the code comes as the first argument and the mobile number
 * from the activity. MovieApi.logonByCode is tried at most twice while the Result stays unset.
 * UserLogonCodeActivity.onLoggedOn gets the profile only when the call succeeded and returned a
 * non-null user; any other outcome shows the Result's error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;

final class LogonCodeTask extends AsyncTask {

	private UserProfile user;
	private Result result = new Result();
	final UserLogonCodeActivity activity;
	int retryCount = 2;

	private LogonCodeTask(UserLogonCodeActivity activity) {
		this.activity = activity;
	}

	LogonCodeTask(UserLogonCodeActivity activity, byte ignored) {
		this(activity);
	}

	private String sendRequest(String... args) {
		String code = args[0];
		while (retryCount > 0 && !isCancelled()) {
			// user keeps the value from the last attempt, so a retry replaces any earlier return.
			user = MovieApi.logonByCode(result, activity.mobile, code);
			if (result.isUnset()) {
				retryCount--;
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			break;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.sendRequest((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (!this.isCancelled()) {
			if (this.result.isSuccess() && user != null) {
				UserLogonCodeActivity.onLoggedOn(activity, user);
			} else {
				activity.showError(this.result);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.message_sending);
	}
}
