/*
 * Fetches the clause texts for activity.ticket.tid from MovieApi in the background, with up to
 * three attempts 100 ms apart. It stops early once result is set or the task is cancelled. On
 * success the first clause goes into clausesView and the second, if present, into infoView.
 * Otherwise the error in result is shown. Progress is shown before the work and hidden after it in
 * both cases.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

final class TradeNGClausesTask extends AsyncTask {
	final TradeNGClausesActivity activity;

	private ArrayList clauses;
	private Result result;
	int retries;

	TradeNGClausesTask(TradeNGClausesActivity clausesActivity) {
		activity = clausesActivity;
		clauses = null;
		result = new Result();
		retries = 3;
	}

	TradeNGClausesTask(TradeNGClausesActivity clausesActivity, byte ignored) {
		this(clausesActivity);
	}

	private Boolean loadClauses() {
		if (clauses == null) {
			while ((retries > 0) && !isCancelled()) {
				try {
					clauses = MovieApi.fetchTicketClauses(result, activity.ticket.tid);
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

		// The Boolean is not read by onPostExecute, which checks result.isSuccess() instead.
		if (clauses != null) {
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadClauses();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		// A cancelled task also takes the error branch and shows result.
		if ((!isCancelled()) && (result.isSuccess())) {
			if ((clauses != null) && (clauses.size() > 0)) {
				activity.clausesView.setText((CharSequence) clauses.get(0));
				if (clauses.size() > 1) {
					activity.infoView.setText((CharSequence) clauses.get(1));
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
