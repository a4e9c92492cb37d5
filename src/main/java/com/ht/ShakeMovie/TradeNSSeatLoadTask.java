/*
 * Loads the seat plan for activity.ticket and showTime into a new ItemList in the background, with
 * up to three tries 100 ms apart. On success the list becomes activity.seatPlan and the seat views
 * are rebuilt. Otherwise the error is shown. A cancelled task skips both paths but still hides
 * progress.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.ItemList;

final class TradeNSSeatLoadTask extends AsyncTask {
	final TradeNSSeatActivity activity;
	private Result result;
	private ItemList seatData;
	int retries;

	TradeNSSeatLoadTask(TradeNSSeatActivity seatActivity) {
		activity = seatActivity;
		result = new Result();
		seatData = new ItemList();
		retries = 3;
	}

	TradeNSSeatLoadTask(TradeNSSeatActivity seatActivity, byte ignored) {
		this(seatActivity);
	}

    private Integer loadSeats() {
        while (retries > 0 && !isCancelled()) {
            try {
                MovieApi.fetchSeats(result, seatData, activity.ticket, activity.showTime);
            } catch (Exception e) {
            }
            // A set result, success or failure, ends the retries. Only an unset result, for
            // example after an exception, is tried again.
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
		return loadSeats();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (!isCancelled()) {
			if (result.isSuccess()) {
				// seatPlan must be assigned before buildSeatViews, which reads it.
				activity.seatPlan = seatData;
				activity.buildSeatViews();
			} else {
				activity.showError(result);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
		// The zoom listener multiplies scale by each pinch factor, so a fresh load starts again
		// from 1.0.
		activity.scale = 1.0F;
	}
}
