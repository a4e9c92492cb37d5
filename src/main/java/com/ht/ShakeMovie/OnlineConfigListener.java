/*
 * Compares the cinema and movie data versions from online config with the versions given at
 * construction. For each mismatch it clears that kind of API cache and database table, along with
 * the schedule and discount caches.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.umeng.analytics.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class OnlineConfigListener implements UmengOnlineConfigureListener {
	final AppStartupActivity activity;
	private final String cinemaVersion;
	private final String movieVersion;

	OnlineConfigListener(AppStartupActivity activity, String cinemaDataVersion,
			String movieDataVersion) {
		this.activity = activity;
		cinemaVersion = cinemaDataVersion;
		movieVersion = movieDataVersion;
	}

	public final void onDataReceived(JSONObject json) {
		// Both keys are read before any clearing, so a missing key makes getString throw
		// JSONException, which is caught, and no cache is cleared.
		try {
			String receivedCinemaVersion = json.getString("cinema_data_version");
			String receivedMovieVersion = json.getString("movie_data_version");
			if (!receivedCinemaVersion.equals(cinemaVersion)) {
				MovieApi.resetCinemaCache();
				MovieDatabase.clearCinemas();
				MovieApi.schedules.clear();
				MovieApi.discountCache.clear();
			}
			if (!receivedMovieVersion.equals(movieVersion)) {
				MovieApi.resetMovieCache();
				MovieDatabase.clearMovies();
				MovieApi.schedules.clear();
				MovieApi.discountCache.clear();
			}
		} catch (Exception e) {
		}
	}
}
