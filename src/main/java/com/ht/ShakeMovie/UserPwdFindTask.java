/*
 * Calls requestPasswordReset for the mobile number in params[0], retrying while the result is
 * unset; back on the UI thread it opens the reset screen for that number or shows the error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class UserPwdFindTask extends AsyncTask<String, Void, String> {
	private Result result = new Result();
	final UserPwdFindActivity activity;
	int retryCount = 2;

	private UserPwdFindTask(UserPwdFindActivity activity) {
		super();
		this.activity = activity;
	}

	UserPwdFindTask(UserPwdFindActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Returns the mobile number on every path, including cancel, so onPostExecute receives it as
	 * its argument.
	 */
	private String runRequest(String params[]) {
		String mobile = params[0];
		do {
			if (retryCount <= 0 || isCancelled())
				return mobile;
			MovieApi.requestPasswordReset(result, mobile);
			// Any set result, success or failure, ends the retries; only an unset one sleeps 100
			// ms and tries again, at most twice in all.
			if (!result.isUnset())
				return mobile;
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

	protected final void onPostExecute(String mobile) {
		super.onPostExecute(mobile);
		if (!isCancelled())
			if (result.isSuccess())
				UserPwdFindActivity.openPasswordReset(activity, mobile);
			else
				activity.showError(result);
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}

}
