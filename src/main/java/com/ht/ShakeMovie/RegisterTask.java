/*
 * Logs on through a third-party account: execute takes the provider type, the provider's user id,
 * the access token and its expiry, in that order. MovieApi.logonByThird is tried at most twice
 * while the Result stays unset. UserLogonActivity.onLoggedOn receives the profile only when the
 * call succeeded with a non-null user; otherwise the Result's error is shown, and progress is
 * hidden either way.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;

final class RegisterTask extends AsyncTask {

	private UserProfile user;
	private Result result = new Result();
	final UserLogonActivity activity;
	int retryCount = 2;

	private RegisterTask(UserLogonActivity activity) {
		this.activity = activity;
	}

	RegisterTask(UserLogonActivity activity, byte ignored) {
		this(activity);
	}

	private String sendRequest(String... args) {
		String type = args[0];
		String thirdUid = args[1];
		String accessToken = args[2];
		String expiresIn = args[3];
		while (retryCount > 0 && !isCancelled()) {
			// Each attempt replaces user, so only the last call's profile is checked.
			user = MovieApi.logonByThird(result, type, thirdUid, accessToken,
					expiresIn);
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
