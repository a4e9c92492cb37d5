/*
 * Releases the seats held under activity.orderToken with a single attempt in the background. On
 * success the token is cleared. Whatever the outcome, when the flipper shows child 1 the web seat
 * page is reloaded from webUrl, and then progress is hidden.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class TradeNSSeatRefreshTask extends AsyncTask {
	final TradeNSSeatActivity activity;
	private Result result;
	int retries;

	TradeNSSeatRefreshTask(TradeNSSeatActivity seatActivity) {
		activity = seatActivity;
		result = new Result();
		// One retry means at most one unlock call.
		retries = 1;
	}

	TradeNSSeatRefreshTask(TradeNSSeatActivity seatActivity, byte ignored) {
		this(seatActivity);
	}

	private Integer unlockSeats() {
		while ((retries > 0) && !isCancelled()) {
			try {
				MovieApi.unlockSeatsByOid(result, activity.ticket, activity.orderToken);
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
		return unlockSeats();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (result.isSuccess()) {
			activity.orderToken = null;
		}
		// The reload runs even after a failed unlock, so the page is refreshed in either case.
		if (activity.viewFlipper.getDisplayedChild() == 1) {
			activity.webView.loadUrl(activity.webUrl);
		}
		activity.hideProgress();
	}

    @Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
