/*
 * Loads the saved genre preferences: MovieApi.fetchMoviePrefs is tried at most twice while the
 * Result stays unset, and its array goes straight into AppState.moviePrefs. On success the
 * activity redraws its preference buttons; otherwise the error is shown.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

final class PreferLoadTask extends AsyncTask {

	private Result result = new Result();
	final UserInfoPreferActivity activity;
	int retryCount = 2;

	private PreferLoadTask(UserInfoPreferActivity activity) {
		this.activity = activity;
	}

	PreferLoadTask(UserInfoPreferActivity activity, byte ignored) {
		this(activity);
	}

	private String loadPreferences() {
		while (retryCount > 0 && !isCancelled()) {
			// The shared array is overwritten on every attempt, including one that leaves the
			// Result unset.
			AppState.moviePrefs = MovieApi.fetchMoviePrefs(result);
			if (result.isUnset()) {
				retryCount--;
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			break;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadPreferences();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				UserInfoPreferActivity.refreshPreferButtons(activity);
			} else {
				activity.showError(this.result);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.message_sending);
	}
}
