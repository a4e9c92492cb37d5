/*
 * Pre-registers a mobile number on a background thread and retries while the result is unset; on
 * success it opens the code-entry screen with that number, otherwise it shows the error.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class RegisterSubmitTask extends AsyncTask<String, Void, String> {
	private String mobile;
	private Result result = new Result();
	final UserRegisterActivity activity;
	int retryCount = 2;

	private RegisterSubmitTask(UserRegisterActivity activity) {
		super();
		this.activity = activity;
	}

	RegisterSubmitTask(UserRegisterActivity activity, byte unused) {
		this(activity);
	}

	private String runRequest(String params[]) {
		// Kept in a field because doInBackground returns null and onPostExecute still needs the
		// number for the intent.
		mobile = params[0];
		do {
			if (retryCount <= 0 || isCancelled())
				return null;
			MovieApi.preRegister(result, mobile);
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
		// A cancelled task opens nothing and shows no error, but still hides progress.
		if (!isCancelled())
			if (result.isSuccess()) {
				Intent intent = new Intent(activity,
						UserRegisterCodeActivity.class);
				intent.putExtra("mobile", mobile);
				// Started for a result with request code 0, so the register activity gets a result
				// callback when the code screen finishes.
				activity.startActivityForResult(intent, 0);
			} else {
				activity.showError(result);
			}
		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_please_wait);
	}

}
