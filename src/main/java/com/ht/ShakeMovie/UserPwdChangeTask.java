/*
 * Sends params[0] and params[1] to changePassword on a background thread and retries while the
 * result is unset; back on the UI thread it confirms the change or shows the error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class UserPwdChangeTask extends AsyncTask<String, Void, String> {
	private Result result = new Result();
	final UserPwdChangeActivity activity;
	int retryCount = 2;

	private UserPwdChangeTask(UserPwdChangeActivity activity) {
		super();
		this.activity = activity;
	}

	UserPwdChangeTask(UserPwdChangeActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Needs at least two params, or indexing throws; it makes at most two attempts with a 100 ms
	 * sleep after each unset result, and always returns null.
	 */
	private String runRequest(String params[]) {
		String oldPassword = params[0];
		String newPassword = params[1];
		do {
			if (retryCount <= 0 || isCancelled())
				return null;
			MovieApi.changePassword(result, oldPassword, newPassword);
			if (!result.isUnset())
				return null;
			retryCount = retryCount - 1;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
	}

	protected final String doInBackground(String[] params) {
		return runRequest(params);
	}

	protected final void onPostExecute(String value) {
		super.onPostExecute(value);
		// A cancelled task skips both outcomes but still hides progress.
		if (!isCancelled())
			if (result.isSuccess())
				UserPwdChangeActivity.onPasswordChanged(activity);
			else
				activity.showError(result);
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}
}
