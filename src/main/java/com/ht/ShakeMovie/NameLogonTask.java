/*
 * Logs on with an account and password in the background, calling again while the call leaves the
 * result unset. On the main thread it either hands the user to UserLogonActivity or shows the
 * error. The progress dialog is shown before the task and hidden after it, even when the task is
 * cancelled.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;

final class NameLogonTask extends AsyncTask {

	private UserProfile user;
	private Result result = new Result();
	final UserLogonActivity activity;
	/**
	 * Number of calls allowed: with 2, at most two calls are made, with one retry after an unset
	 * result.
	 */
	int retryCount = 2;

	private NameLogonTask(UserLogonActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte is never read; it only selects this constructor.
	 */
	NameLogonTask(UserLogonActivity activity, byte ignored) {
		this(activity);
	}

	private String sendRequest(String... args) {
		// execute must be given the account first and the password second.
		String account = args[0];
		String password = args[1];
		while (retryCount > 0 && !isCancelled()) {
			user = MovieApi.logonByName(result, account, password);
			if (result.isUnset()) {
				retryCount--;
				try {
					// A short pause before the next call.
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
		// A cancelled task shows neither the user nor the error, but still hides the progress
		// below.
		if (!this.isCancelled()) {
			if (this.result.isSuccess() && user != null) {
				UserLogonActivity.onLoggedOn(activity, user);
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
