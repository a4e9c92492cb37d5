/*
 * Saves account details in the background: execute takes username, nickname, mobile and email in
 * that order, and sendRequest keeps them in fields and calls MovieApi.updateUserInfo.
 * onPostExecute then hands the same four values to UserInfoAccountActivity.onAccountSaved on
 * success, or shows the Result's error otherwise. Either way it hides the progress that
 * onPreExecute showed.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class AccountUpdateTask extends AsyncTask {

	private String username, nickname, mobile, email;
	private Result result = new Result();
	final UserInfoAccountActivity activity;
	int retryCount = 2;

	private AccountUpdateTask(UserInfoAccountActivity activity) {
		this.activity = activity;
		this.username = null;
		this.nickname = null;
		this.mobile = null;
		this.email = null;
	}

	AccountUpdateTask(UserInfoAccountActivity activity, byte ignored) {
		this(activity);
	}

	private String sendRequest(String... args) {
		this.username = args[0];
		this.nickname = args[1];
		this.mobile = args[2];
		this.email = args[3];
		// At most two calls are made. An unset Result drops retryCount from 2 to 1, sleeps 100 ms
		// and tries again; a second unset Result drops it to 0 and ends the loop with the Result
		// still unset.
		while (retryCount > 0 && !isCancelled()) {
			MovieApi.updateUserInfo(result, username, nickname, mobile, email);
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
		// The cast needs the caller to pass a real String[] to execute.
		return this.sendRequest((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				UserInfoAccountActivity.onAccountSaved(activity, this.username,
						this.nickname, this.mobile, this.email);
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
