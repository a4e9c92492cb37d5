/*
 * Loads one page of bill entries for the account screen and merges it into the activity's adapter.
 * doInBackground expects an offset and a limit as two Integers, fills keepItems and stores the
 * reported total in activity.accountTotal. onPostExecute, on the UI thread, updates the stored
 * points, appends the page and drops the footer flipper once every entry is shown. An accountTotal
 * of -1 seen in onPreExecute marks a reload, so the old items are cleared before the page is
 * added.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.AccountEntry;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;

final class AccountListLoadTask extends AsyncTask {
	private final ArrayList<AccountEntry> keepItems;
	
	private boolean reloadRequested;

	final UserInfoAccountActivity activity;
	
	private Result status;

	int retriesLeft;

	private AccountListLoadTask(UserInfoAccountActivity activity) {
		super();
		status = new Result();
		keepItems = new ArrayList<AccountEntry>();
		retriesLeft = 2;
		this.activity = activity;
	}

	AccountListLoadTask(UserInfoAccountActivity activity, byte marker) {
		this(activity);
	}

	private String loadPage(Integer... params) {
		int offset = params[0];
		int limit = params[1];
		// Up to two attempts run, 100 ms apart; the loop stops as soon as status is set, whether
		// or not the call succeeded.
		while (retriesLeft > 0 && !isCancelled()) {
			activity.accountTotal =
					MovieApi.loadBills(status, keepItems, offset, limit);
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
		activity.listFlipper.setDisplayedChild(1);
		if (!isCancelled()) {
			if (status.isSuccess()) {
				// status.data is shown as points. It is saved to preferences and redrawn only when
				// it differs from the stored points.
				if (!String.valueOf(status.data).equals(AppState.currentUser.points)) {
		        	AppState.currentUser.points = String.valueOf(status.data);
		    		AppPreferences.saveUser(AppState.currentUser);
		    		activity.pointsText.setText(String.format("%s积分", AppState.currentUser.points));
				}
				if (reloadRequested) {
					activity.accountAdapter.getItems().clear();
				}
				if (keepItems.size() > 0) {
					activity.accountAdapter.getItems().addAll(keepItems);
				}
				activity.accountAdapter.refresh(true);
				// Every entry is loaded once the adapter holds accountTotal items. For example, 20
				// items against a total of 20 removes the footer, while a total of 0 shows flipper
				// child 2 instead.
				if (activity.accountAdapter.getItems().size() == activity.accountTotal && activity.listFlipper != null) {
					if (activity.accountTotal == 0) {
						activity.listFlipper.setDisplayedChild(2);
					} else if (activity.listFlipper.getParent() != null) {
						activity.accountList.removeFooterView(activity.listFlipper);
						UserInfoAccountActivity.clearListFlipper(activity);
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
		reloadRequested = activity.accountTotal == -1;
	}
}
