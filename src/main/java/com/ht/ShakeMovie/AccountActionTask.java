/*
 * Deletes the bill for one order id off the UI thread, then removes the selected account from the
 * activity on success or shows the error otherwise. onPreExecute shows a progress message, and
 * onPostExecute hides it in every case, including after cancellation.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class AccountActionTask extends AsyncTask {

	final UserInfoAccountActivity activity;
	
	private Result status;

	int retriesLeft;

	private AccountActionTask(UserInfoAccountActivity activity) {
		super();
		status = new Result();
		retriesLeft = 2;
		this.activity = activity;
	}

	AccountActionTask(UserInfoAccountActivity activity, byte marker) {
		this(activity);
	}

	private String submitRequest(String... params) {
		String id = params[0];
		// There are at most two attempts, 100 ms apart: retriesLeft starts at 2 and drops only
		// while status stays unset, so any set status, success or failure, ends the loop.
		while (retriesLeft > 0 && !isCancelled()) {
			MovieApi.deleteBill(status, id);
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
	    return submitRequest((String[]) params);
    }

	@Override
	protected final void onPostExecute(Object result) {
	    super.onPostExecute(result);
		if (!isCancelled()) {
			if (status.isSuccess()) {
				UserInfoAccountActivity.removeSelectedAccount(activity);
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
