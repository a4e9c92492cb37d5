/*
 * Submits a registration code with the activity's mobile number on a background thread and retries
 * while the result is unset; on the UI thread it then passes on the created profile or shows the
 * error.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;

final class RegisterCodeTask extends AsyncTask<String, Void, String> {
	private UserProfile response;
	private Result result = new Result();
	final UserRegisterCodeActivity activity;
	int retryCount = 2;

	private RegisterCodeTask(UserRegisterCodeActivity activity) {
		super();
		this.activity = activity;
	}

	RegisterCodeTask(UserRegisterCodeActivity activity, byte unused) {
		this(activity);
	}

	/**
	 * Makes up to two attempts, 100 ms apart, and always returns null, so outcomes travel through
	 * the result and response fields instead.
	 */
	private String runRequest(String params[]) {
		String code = params[0];
		do {
			if (retryCount <= 0 || isCancelled())
				return null;
			response = MovieApi.registerUser(result, activity.mobile, code);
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
		// Success needs both a successful result and a non-null profile; a cancelled task skips
		// both branches but still hides progress.
		if (!isCancelled())
			if (result.isSuccess() && response != null)
				UserRegisterCodeActivity.onRegistered(activity, response);
			else
				activity.showError(result);
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}

}
