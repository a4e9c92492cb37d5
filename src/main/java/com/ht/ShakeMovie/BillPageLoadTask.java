/*
 * Loads one page of bills: execute takes an offset and a limit, and MovieApi.loadBills fills a
 * local list and returns the total bill count into activity.totalBills. When done, the task resets
 * the footer, syncs the user's points from Result.data and appends the page. It removes the footer
 * once every bill is in the list.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;

final class BillPageLoadTask extends AsyncTask {

	private ArrayList items;
	private boolean refresh;
	private Result result = new Result();
	final UserInfoBillActivity activity;
	int retryCount = 2;

	private BillPageLoadTask(UserInfoBillActivity activity) {
		this.activity = activity;
		this.items = new ArrayList();
	}

	BillPageLoadTask(UserInfoBillActivity activity, byte ignored) {
		this(activity);
	}

	private String loadPage(Integer... args) {
		int offset = args[0];
		int limit = args[1];
		while (retryCount > 0 && !isCancelled()) {
			// Written on the background thread on every attempt; onPreExecute has already read the
			// old value.
			activity.totalBills = MovieApi.loadBills(result, items, offset, limit);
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
		activity.loading = false;
		activity.emptyFlipper.setDisplayedChild(1);
		if (!this.isCancelled()) {
			if (this.result.isSuccess()) {
				// Points are compared as integers, so a stored "012" and a returned "12" count as
				// equal and nothing is saved. Both values must parse as integers.
				if (AppState.currentUser != null
						&& AppState.currentUser.ready
						&& this.result.data != null
						&& AppState.currentUser.points != null
						&& Integer.parseInt(String.valueOf(this.result.data)) != Integer.parseInt(AppState.currentUser.points)) {
					AppState.currentUser.points = String
							.valueOf(this.result.data);
					AppPreferences.saveUser(AppState.currentUser);
					activity.pointsText.setText(String.format(
							"", AppState.currentUser.points));
				}

				// refresh was set when totalBills was -1 before this task started, which marks a
				// first or restarted load whose old items must go.
				if (this.refresh) {
					activity.billAdapter.getItems().clear();
				}

				if (this.items.size() > 0) {
					activity.billAdapter.getItems().addAll(this.items);
				}
				activity.billAdapter.refresh(true);
				// Example: totalBills 25 with 25 items loaded ends paging and removes the footer.
				// A total of 0 instead shows the flipper's empty child 2.
				if (activity.billAdapter.getItems().size() == activity.totalBills
						&& activity.emptyFlipper != null) {
					if (activity.totalBills == 0) {
						activity.emptyFlipper.setDisplayedChild(2);
					} else if (activity.emptyFlipper.getParent() != null) {
						activity.billList.removeFooterView(activity.emptyFlipper);
						UserInfoBillActivity.clearEmptyFlipper(activity);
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
		this.refresh = (activity.totalBills == -1);
	}
}
