/*
 * Asks the API for a random user profile off the UI thread and passes it to the logon activity. Up
 * to two attempts run, 100 ms apart, while the result is unset, and the last profile returned
 * becomes the task result. onPostExecute calls onRandomUserLoaded only when status succeeded and a
 * profile is present; otherwise it shows the error. It always hides the progress shown in
 * onPreExecute.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;

final class LogonTask extends AsyncTask {
	private Result status;

	int retriesLeft;

	final UserBaseLogonActivity activity;

	private LogonTask(UserBaseLogonActivity activity) {
		super();
		this.status = new Result();
		this.retriesLeft = 2;
		this.activity = activity;
	}

	LogonTask(UserBaseLogonActivity activity, byte marker) {
		this(activity);
	}

	private UserProfile loadWithRetry() {
		UserProfile profile = null;
		while (retriesLeft > 0 && !isCancelled()) {
			profile = MovieApi.createRandomUser(status);
			if (!status.isUnset()) {
				break;
			}
			retriesLeft--;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return profile;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadWithRetry();
	}

	@Override
	protected final void onPostExecute(Object result) {
		UserProfile user = (UserProfile) result;
		super.onPostExecute(user);
		if (!isCancelled()) {
			if (status.isSuccess() && user != null) {
				activity.onRandomUserLoaded(user);
			} else {
				activity.showError(status);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.progress_message);
	}
}
