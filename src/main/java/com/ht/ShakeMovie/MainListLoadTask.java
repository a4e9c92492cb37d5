/*
 * Pages the user's ticket orders into the main activity's list. doInBackground expects an offset
 * and a limit as two Integers, retries the fetch up to twice while status is unset, and writes the
 * reported total to activity.ticketTotal. onPostExecute clears loading, replaces or extends the
 * adapter items, and removes the footer once every order is shown. A ticketTotal of -1 captured in
 * onPreExecute means a reload, so old items are cleared first.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.OrderItem;

import java.util.ArrayList;

/**
 * Loads one page of orders into pageItems in the background, then merges it into the adapter on
 * the UI thread.
 */
final class MainListLoadTask extends AsyncTask {
	private final ArrayList<OrderItem> pageItems;

	private boolean reloadRequested;

	final UserInfo0MainActivity activity;

	private Result status;

	int retriesLeft;

	private MainListLoadTask(UserInfo0MainActivity activity) {
		super();
		status = new Result();
		pageItems = new ArrayList<OrderItem>();
		retriesLeft = 2;
		this.activity = activity;
	}

	MainListLoadTask(UserInfo0MainActivity activity, byte marker) {
		this(activity);
	}

	private String loadPage(Integer... params) {
		int offset = params[0];
		int limit = params[1];
		while (retriesLeft > 0 && !isCancelled()) {
			activity.ticketTotal = MovieApi.fetchTickets(status, pageItems,
					offset, limit);
			if (!status.isUnset()) {
				break;
			}
			retriesLeft--;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadPage((Integer) params[0], (Integer) params[1]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.loading = false;
		// Footer child 1 is the idle state that OrderItemClickListener requires before loading the
		// next page. It is set even on failure or cancellation so that another load can start.
		activity.emptyFooter.setDisplayedChild(1);
		if (!isCancelled()) {
			if (status.isSuccess()) {
				if (reloadRequested) {
					activity.ticketAdapter.getItems().clear();
				}
				if (pageItems.size() > 0) {
					activity.ticketAdapter.getItems().addAll(pageItems);
				}
				activity.ticketAdapter.notifyDataSetChanged();
				// Example: a total of 0 shows footer child 2, while 30 items out of 30 removes the
				// footer and clears it.
				if (activity.ticketAdapter.getItems().size() == activity.ticketTotal
						&& activity.emptyFooter != null) {
					if (activity.ticketTotal == 0) {
						activity.emptyFooter.setDisplayedChild(2);
					} else if (activity.emptyFooter.getParent() != null) {
						activity.ticketList
								.removeFooterView(activity.emptyFooter);
						activity.clearEmptyFooter();
					}
				}
			} else {
				activity.showError(status);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		reloadRequested = activity.ticketTotal == -1;
	}
}
