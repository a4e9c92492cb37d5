/*
 * Unlocks the seats of activity.pendingOrderId in the background with a single attempt. On success
 * pendingOrderId is cleared. With finishAfter set, the activity returns result code -3 and
 * finishes whether or not the unlock succeeded.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class TradeNSCancelTask extends AsyncTask {
	final TradeNSOrderActivity activity;
	private Result result;
	int retries;
	private boolean finishAfter;

	public TradeNSCancelTask(TradeNSOrderActivity orderActivity, boolean finish) {
		activity = orderActivity;
		result = new Result();
		// One retry means at most one unlock call. An unset result only sleeps 100 ms and then
		// leaves the loop.
		retries = 1;
		finishAfter = finish;
	}

	private Integer cancelOrder() {
		while ((retries > 0) && (!isCancelled())) {
			try {
				MovieApi.unlockSeats(result, activity.ticket, activity.pendingOrderId);
			} catch (Exception e) {
			}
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
		return Integer.valueOf(0);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return cancelOrder();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (result.isSuccess()) {
			activity.pendingOrderId = null;
		}
		activity.hideProgress();
		// Finishing does not depend on result, so a failed unlock still closes the activity.
		if (finishAfter) {
			activity.setResult(-3);
			activity.finish();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
