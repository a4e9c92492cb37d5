/*
 * Calls resetPassword with the activity's mobile number and the two params on a background thread,
 * retrying while the result is unset; back on the UI thread it hands the returned profile to the
 * activity or shows the error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;

final class UserPwdFindResetSubmitTask extends AsyncTask<String, Void, String> {
	private UserProfile response;
	private Result result = new Result();
	final UserPwdFindResetActivity activity;
	int retryCount = 2;

	private UserPwdFindResetSubmitTask(
			UserPwdFindResetActivity activity) {
		super();
		this.activity = activity;
	}

	UserPwdFindResetSubmitTask(
			UserPwdFindResetActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Makes up to two attempts, 100 ms apart while the result stays unset, and always returns
	 * null.
	 */
	private String runRequest(String params[]) {
		String code = params[0];
		String password = params[1];
		do {
			if (retryCount <= 0 || isCancelled())
				return null;
			// resetPassword receives params[1] before params[0], so callers must fill the array in
			// the order this call expects.
			response = MovieApi.resetPassword(result, activity.mobile, password, code);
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
		// The else pairs with the inner if, so a cancelled task only hides progress.
		if (!isCancelled())
			if (result.isSuccess())
				UserPwdFindResetActivity.onPasswordReset(activity, response);
			else
				activity.showError(result);
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}

}
