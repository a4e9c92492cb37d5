/*
 * Loads one page of points history the same way as the bill pages. It takes offset and limit
 * arguments and makes up to two MovieApi.fetchCreditHistory attempts that fill a local list and
 * set activity.totalPoints. On success it syncs the user's points, appends the page and cleans up
 * the footer.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;

final class PointsPageLoadTask extends AsyncTask {

	private ArrayList items;
	private boolean refresh;
	private Result result = new Result();
	final UserInfoPointsActivity activity;
	int retryCount = 2;

	private PointsPageLoadTask(UserInfoPointsActivity activity) {
		this.activity = activity;
		this.items = new ArrayList();
	}

	PointsPageLoadTask(UserInfoPointsActivity activity, byte ignored) {
		this(activity);
	}

	private String loadPage(Integer... args) {
		int offset = args[0];
		int limit = args[1];
		while (retryCount > 0 && !isCancelled()) {
			activity.totalPoints = MovieApi.fetchCreditHistory(result, items, offset, limit);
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
		return this.loadPage((Integer) params[0], (Integer) params[1]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The loading flag and idle footer are reset before the cancel check, so the footer can be
		// tapped again even after a failure.
		activity.loading = false;
		activity.emptyFlipper.setDisplayedChild(1);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				// Unlike the bill page, points are compared as strings, so "012" and "12" count as
				// different and trigger a save and a new label.
				if (!String.valueOf(this.result.data).equals(AppState.currentUser.points)) {
					AppState.currentUser.points = String.valueOf(this.result.data);
					AppPreferences.saveUser(AppState.currentUser);
					activity.totalText.setText(String.format("", AppState.currentUser.points));
				}

				// refresh comes from onPreExecute: a totalPoints of -1 there means the list
				// restarts and old rows are dropped first.
				if (this.refresh) {
					activity.pointsAdapter.getItems().clear();
				}

				if (this.items.size() > 0) {
					activity.pointsAdapter.getItems().addAll(this.items);
				}
				activity.pointsAdapter.notifyDataSetChanged();
				// Once the list holds all totalPoints rows, paging ends: zero shows child 2, and
				// anything else removes the footer from the list.
				if (activity.pointsAdapter.getItems().size() == activity.totalPoints
						&& activity.emptyFlipper != null) {
					if (activity.totalPoints == 0) {
						activity.emptyFlipper.setDisplayedChild(2);
					} else if (activity.emptyFlipper.getParent() != null) {
						activity.pointsList.removeFooterView(activity.emptyFlipper);
						UserInfoPointsActivity.clearEmptyFlipper(activity);
					}
				}
			} else {
				activity.showError(this.result);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.refresh = (activity.totalPoints == -1);
	}
}
