package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

final class TradeNGClausesTask extends AsyncTask {
	final TradeNGClausesActivity activity;

	private ArrayList seatInfo;
	private Result result;
	int retries;

	TradeNGClausesTask(TradeNGClausesActivity clausesActivity) {
		activity = clausesActivity;
		seatInfo = null;
		result = new Result();
		retries = 3;
	}

	TradeNGClausesTask(TradeNGClausesActivity clausesActivity, byte ignored) {
		this(clausesActivity);
	}

	/**
	 * Up to three attempts 100 ms apart. It stops early on cancellation or once result is no
	 * longer unset.
	 */
	private Boolean loadSeatInfo() {
		if (seatInfo == null) {
			while ((retries > 0) && !isCancelled()) {
				try {
					seatInfo = MovieApi.fetchTicketClauses(result, activity.ticket.tid);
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
		}

		// A non-null list counts as true here, but onPostExecute decides from result.isSuccess().
		if (seatInfo != null) {
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadSeatInfo();
	}

	@Override
	protected final void onPostExecute(Object b) {
		super.onPostExecute((Boolean) b);
		if ((!isCancelled()) && (result.isSuccess())) {
			// Element 0 fills clausesView and element 1, when present, fills infoView. Both must
			// be CharSequence or the casts throw.
			if ((seatInfo != null) && (seatInfo.size() > 0)) {
				activity.clausesView.setText((CharSequence) seatInfo.get(0));
				if (seatInfo.size() > 1) {
					activity.infoView.setText((CharSequence) seatInfo.get(1));
				}
			}
		} else {
			activity.showError(result);
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
