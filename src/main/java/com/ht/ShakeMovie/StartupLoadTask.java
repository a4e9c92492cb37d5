/*
 * Logs on, refreshes the stored city list when it is stale, resets date-based and city-based
 * caches, and records whether the current city is supported. Back on the UI thread it records a
 * version change and either continues startup or shows an error dialog. Logon and the city fetch
 * write the same Result, and every later decision reads that Result.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.CityRegistry;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.stats.StatReporter;
import com.ht.ShakeMovie.cache.BitmapCache;

import java.util.ArrayList;

import will.util.AppUtils;
import will.util.DateUtils;

final class StartupLoadTask extends AsyncTask<Void, Void, Void> {
	final AppStartupActivity activity;
	private int retryCount;
	private Result result;

	private StartupLoadTask(AppStartupActivity activity) {
		super();
		// Only one attempt: an unset result drops the count to 0, and the loop then exits to the
		// city-record step.
		retryCount = 1;
		result = new Result();
		this.activity = activity;
	}

	StartupLoadTask(AppStartupActivity activity, byte unused) {
		this(activity);
	}

	private Void loadStartupData() {
		do {
			if (retryCount <= 0)
				return null;
			MovieApi.logon(result, AppUtils.getDeviceModel());
			// The city data time is kept in seconds, which matches the currentTimeMillis / 1000
			// comparison and the value saved below.
			long lastUpdate = AppPreferences.getCityDataTime();
			ArrayList cities = null;
			// The city list is refetched when not initialized or older than 30 days.
			if (!AppState.isInitialized
					|| System.currentTimeMillis() / 1000L - lastUpdate > 0x278d00L)
				cities = MovieApi.fetchCities(result);
			if (result.isSuccess()) {
				if (cities != null && cities.size() > 0) {
					MovieDatabase.clearCities();
					MovieDatabase.insertCities(cities);
					AppPreferences.setCityDataTime(System.currentTimeMillis()
							/ 1000L);
					CityRegistry.loadCities();
				}
				AppState.initDeviceId(activity);
				String today = DateUtils.formatDate(0, "");
				// When the formatted date differs from the saved cache date, the schedule,
				// discount and id caches are dropped, mcnumLoaded is reset and the new date is
				// saved, so this runs once per date change.
				if (!today.equals(AppPreferences.getCacheDate())) {
					MovieApi.schedules.clear();
					MovieApi.discountCache.clear();
					if (MovieApi.cachedCinemaIds != null)
						MovieApi.cachedCinemaIds.clear();
					if (MovieApi.cachedMovieIds != null)
						MovieApi.cachedMovieIds.clear();
					MovieApi.cachedCinemaIds = null;
					MovieApi.cachedMovieIds = null;
					MovieApi.mcnumLoaded = false;
					AppPreferences.setCacheDate(today);
				}
				String cachedCity = AppPreferences.getMemoryCacheCityKey();
				// AppState.city must be non-null here; a changed city clears every API cache and
				// records the new city key.
				if (!AppState.city.equals(cachedCity)) {
					MovieApi.clearAllCaches();
					AppPreferences.setMemoryCacheCityKey(AppState.city);
				}
				BitmapCache.trimCache();
			}
			// Any set outcome, success or failure, stops the retries.
			if (!result.isUnset())
				break;
			retryCount = retryCount - 1;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);
		// Runs after a failed startup too: a city unknown to both the registry and the lookup
		// cache gets a record marked checked, which is supported only if the result succeeded.
		if (!CityRegistry.cityIndex.containsKey(AppState.city)
				&& !AppState.lookupCache.containsKey(AppState.city)) {
			Movie cityRecord = new Movie(AppState.city);
			cityRecord.checked = 1;
			boolean supported;
			if (result.isSuccess())
				supported = true;
			else
				supported = false;
			cityRecord.supported = supported;
			AppState.lookupCache.put(AppState.city, cityRecord);
		}
		return null;
	}

	protected final Void doInBackground(Void params[]) {
		return loadStartupData();
	}

	protected final void onPostExecute(Void unused) {
		super.onPostExecute(unused);
		if (result.isSuccess()) {
			int savedVersion = AppPreferences.getVersionCode();
			int currentVersion = AppUtils.getVersionCode(activity);
			// A saved value of -1 passes firstInstall true to reportInstall, and any other
			// difference passes false; saving the current version afterwards means the report runs
			// once per version.
			if (savedVersion != currentVersion) {
				boolean firstInstall = false;
				if (savedVersion == -1)
					firstInstall = true;
				StatReporter.reportInstall(activity, firstInstall, currentVersion);
				AppPreferences.setVersionCode(currentVersion);
			}
			AppStartupActivity.onStartupLoaded(activity);
		} else if (!AppStartupActivity.skipErrorDialog) {
			if (result.isUnset())
				activity.showDialog(2);
			else if (result.code == -10002)
				activity.showDialog(4);
			else
				activity.showDialog(3);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
