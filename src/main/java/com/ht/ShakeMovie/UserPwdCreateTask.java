/*
 * Creates a password from params[0] on a background thread and retries while the result is unset;
 * back on the UI thread it confirms creation or shows the error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class UserPwdCreateTask extends AsyncTask<String, Void, String> {
	private Result result = new Result();
	final UserPwdCreateActivity activity;
	int retryCount = 2;

	private UserPwdCreateTask(UserPwdCreateActivity activity) {
		super();
		this.activity = activity;
	}

	UserPwdCreateTask(UserPwdCreateActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * With retryCount 2, two unset results reach 0 after two 100 ms sleeps and the loop returns
	 * null; a cancel is noticed only at the top of each pass.
	 */
	private String runRequest(String params[]) {
		String password = params[0];
		do {
			if (retryCount <= 0 || isCancelled())
				return null;
			MovieApi.createPassword(result, password);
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
		// The else belongs to the inner if, so a cancelled task shows nothing, yet progress is
		// still hidden.
		if (!isCancelled())
			if (result.isSuccess())
				UserPwdCreateActivity.onPasswordCreated(activity);
			else
				activity.showError(result);
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}

}
