/*
 * Deletes one bill on the server: the first argument is the bill's order id, and
 * MovieApi.deleteBill is tried at most twice while its Result stays unset. On success the activity
 * drops its selected entry from the list; otherwise the error is shown. Progress is shown before
 * the request and hidden after it on both paths.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class BillDetailTask extends AsyncTask {

	private Result result = new Result();
	final UserInfoBillActivity activity;
	int retryCount = 2;

	private BillDetailTask(UserInfoBillActivity activity) {
		this.activity = activity;
	}

	BillDetailTask(UserInfoBillActivity activity, byte ignored) {
		this(activity);
	}

	private String deleteBill(String... args) {
		String id = args[0];
		while (retryCount > 0 && !isCancelled()) {
			MovieApi.deleteBill(result, id);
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
		return this.deleteBill((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				// Removes activity.selectedEntry, which BillSelectCallback sets before it starts
				// this task.
				UserInfoBillActivity.removeSelectedEntry(activity);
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
