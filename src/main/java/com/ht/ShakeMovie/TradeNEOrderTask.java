package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

/**
 * Sends the current order's user details with orderId, in at most two attempts 100 ms apart. The
 * outcome is read from result, not from the return value, which is always null.
 */
final class TradeNEOrderTask extends AsyncTask {
	final TradeNEOrderActivity activity;
	private String orderId;
	private Result result;
	int retries;

	public TradeNEOrderTask(TradeNEOrderActivity orderActivity, String id) {
		activity = orderActivity;
		result = new Result();
		retries = 2;
		orderId = id;
	}

	private String submitOrder() {
		// Stops once result is no longer unset, whether or not it reports success.
		while ((retries > 0) && (!isCancelled())) {
			MovieApi.updateUserInfo(result, AppState.currentUser.description, AppState.currentUser.nickname,
					orderId, AppState.currentUser.email);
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
		return submitOrder();
	}

	@Override
	protected final void onPostExecute(Object oid) {
		super.onPostExecute((String) oid);
		if (!isCancelled()) {
			TradeNEOrderActivity.handleOrderResult(activity, orderId, result);
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
