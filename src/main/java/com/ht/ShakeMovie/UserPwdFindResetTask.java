/*
 * Calls requestPasswordReset for the activity's stored mobile number and ignores its params,
 * retrying while the result is unset; back on the UI thread it reports the resend or shows the
 * error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class UserPwdFindResetTask extends AsyncTask<String, Void, String> {
	private Result result = new Result();
	final UserPwdFindResetActivity activity;
	int retryCount = 2;

	private UserPwdFindResetTask(UserPwdFindResetActivity activity) {
		super();
		this.activity = activity;
	}

	UserPwdFindResetTask(UserPwdFindResetActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * At most two attempts: retryCount 2 falls to 0 after two unset results, each followed by a
	 * 100 ms sleep.
	 */
	private String runRequest() {
		do {
			if (retryCount <= 0 || isCancelled())
				return null;
			MovieApi.requestPasswordReset(result, activity.mobile);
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
		return runRequest();
	}

	protected final void onPostExecute(String value) {
		super.onPostExecute(value);
		// A cancelled task skips both outcomes but still hides progress.
		if (!isCancelled())
			if (result.isSuccess())
				UserPwdFindResetActivity.onCodeResent(activity);
			else
				activity.showError(result);
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}

}
