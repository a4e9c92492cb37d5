/*
 * Logs the user off in the background, retrying up to twice with a 100 ms pause while the result
 * is unset. On success onPostExecute hands control to UserInfoAccountActivity.onLoggedOff,
 * otherwise it shows the error; the progress shown in onPreExecute is hidden in either case, also
 * after cancellation.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class AccountRefreshTask extends AsyncTask {
	
	final UserInfoAccountActivity activity;
	
	private Result status;

	int retriesLeft;

	private AccountRefreshTask(UserInfoAccountActivity activity) {
		super();
		status = new Result();
		retriesLeft = 2;
		this.activity = activity;
	}

	AccountRefreshTask(UserInfoAccountActivity activity, byte marker) {
		this(activity);
	}

	private String logoffWithRetry() {
		// A set status ends the loop even on failure; only an unset status spends a retry.
		while (retriesLeft > 0 && !isCancelled()) {
			MovieApi.logoff(status);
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
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
	    return logoffWithRetry();
    }

	@Override
	protected final void onPostExecute(Object result) {
	    super.onPostExecute(result);
		if (!isCancelled()) {
			if (status.isSuccess()) {
				UserInfoAccountActivity.onLoggedOff(activity);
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
