package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

/**
 * Sends the current order's user details with mobileNo, in at most two attempts 100 ms apart. The
 * outcome is read from result, not from the return value, which is always null.
 */
final class TradeNEOrderTask extends AsyncTask {
	final TradeNEOrderActivity activity;
	private String mobileNo;
	private Result result;
	int retries;

	public TradeNEOrderTask(TradeNEOrderActivity orderActivity, String mobile) {
		activity = orderActivity;
		result = new Result();
		retries = 2;
		mobileNo = mobile;
	}

	private String updateUserInfo() {
		// Stops once result is no longer unset, whether or not it reports success.
		while ((retries > 0) && (!isCancelled())) {
			MovieApi.updateUserInfo(result, AppState.currentUser.username, AppState.currentUser.nickname,
					mobileNo, AppState.currentUser.email);
			if (!result.isUnset()) {
				break;
			}
			retries -= 1;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return updateUserInfo();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (!isCancelled()) {
			TradeNEOrderActivity.handleOrderResult(activity, mobileNo, result);
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
