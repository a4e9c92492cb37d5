/*
 * Loads the cinema list, bookmarked cinemas and official tickets on a background thread, then
 * hands them to MapNearCinemasActivity. onPreExecute shows a progress indicator. loadCinemas
 * copies the loaded data into the activity's fields and builds regionNames through MovieGrouper.
 * onPostExecute then either shows the error collected in the shared Result or refreshes the map
 * markers and the list adapter. The task writes straight into the activity's fields, and
 * onPostExecute reads them back from there.
 */
package com.ht.ShakeMovie.map;

import android.os.AsyncTask;

import com.ht.ShakeMovie.R;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadTask;
import com.ht.ShakeMovie.city.MovieGrouper;

final class CinemaLoadTask extends AsyncTask {
	final MapNearCinemasActivity activity;

	private boolean loaded;

	/**
	 * Collects the outcome of the API calls; onPostExecute passes it to showError when no cinemas
	 * arrived.
	 */
	private Result result = new Result();

	/**
	 * Each pass that ends with any of the three data sets missing costs one retry, after a 100 ms
	 * sleep. After three such passes the loop gives up with whatever has been stored.
	 */
	private int retriesLeft = 3;

	CinemaLoadTask(MapNearCinemasActivity activity) {
		super();
		this.activity = activity;
	}

	private String loadCinemas() {
		while (this.retriesLeft > 0) {
			// Once the cinema list has loaded it is not fetched again on later retries, and
			// bookmarks are fetched only while they are still null. Official tickets are requested
			// on every pass.
			if (!loaded) {
				loaded = MovieApi.loadCinemaList(result);
			}

			if (MovieApi.bookmarkedCinemas == null) {
				MovieApi.fetchBookmarkedCinemas(result);
			}

			MovieApi.fetchOfficialTickets(result);

			if (!loaded || MovieApi.bookmarkedCinemas == null
					|| MovieApi.officialTickets == null) {
				retriesLeft--;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// All three sets are present, so the task copies them to the activity and groups
				// the cinemas into regions for the sectioned list.
				activity.nearbyCinemas = MovieApi.bookmarkedCinemas;
				activity.cinemas = MovieApi.cinemas;
				activity.regionNames = MovieGrouper.groupNearbyCinemas(
						activity.filteredCinemas, activity.cinemas,
						activity.nearbyCinemas, activity.adapter);

				break;
			}
		}

		// The task returns no value; onPostExecute reads everything from the activity's fields.
		return null;
	}

	protected final Object doInBackground(Object[] args) {
		return loadCinemas();
	}

	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (activity.cinemas == null || activity.cinemas.size() == 0) {
			activity.showError(this.result);
		} else {
			activity.overlay.refreshMarkers();

			// Prices are requested only while MovieApi has no price table; LoadTaskCallback
			// redraws the list when they arrive.
			if (MovieApi.priceTable == null) {
				new LoadTask(new LoadTaskCallback(this))
						.execute(new String[0]);
			}

			if (activity.filteredCinemas != null
					&& activity.filteredCinemas.size() > 0) {
				activity.adapter.setItems(activity.filteredCinemas);
			}
		}

		activity.hideProgress();
	}

	protected final void onPreExecute() {
		super.onPreExecute();

		activity.showProgress(R.string.loading_text);

		// Reset so that the first pass always requests the cinema list.
		loaded = false;
	}

}
