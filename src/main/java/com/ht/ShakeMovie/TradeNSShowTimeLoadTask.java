/*
 * Loads the showtimes for one day, given as a date string, in the background, with up to two
 * attempts 100 ms apart. A successful list is cached under buildUrl(date), and a failure removes
 * that cache entry. The flipper and adapter are updated only while that day is still selected. No
 * progress indicator is shown, and a cancelled task changes nothing.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import java.util.ArrayList;

import will.util.DateUtils;

final class TradeNSShowTimeLoadTask extends AsyncTask {
	final TradeNSShowTimeActivity activity;
	private Result result;
	private String date;
	int retries;
	private ArrayList showTimes;

	public TradeNSShowTimeLoadTask(TradeNSShowTimeActivity showTimeActivity, String day) {
		activity = showTimeActivity;
		result = new Result();
		date = null;
		retries = 2;
		date = day;
		// This list is passed to fetchShowtimes, and on success it is cached and shown as it is.
		showTimes = new ArrayList();
	}

	private Integer loadShowTimes() {
		while ((retries > 0) && !isCancelled()) {
			try {
                MovieApi.fetchShowtimes(result, showTimes, activity.ticket, date);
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
		return loadShowTimes();
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (!isCancelled()) {
			// A day that is no longer selected only has its cache entry updated.
			boolean shown = date.equals(DateUtils.formatDate(activity.selectedDay, "yyyyMMdd"));
			if (result.isSuccess()) {
				activity.cache.put(activity.buildUrl(date), showTimes);
				if (shown) {
					// Child 2 shows a non-empty list and child 1 an empty one. Child 3 below marks
					// a failed load.
					activity.viewFlipper.setDisplayedChild(showTimes.size() > 0 ? 2 : 1);
					activity.showTimeAdapter.setItems(showTimes);
				}
			} else {
                activity.cache.remove(activity.buildUrl(date));
				if (shown)
					activity.viewFlipper.setDisplayedChild(3);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
