/*
 * Submits a seat order in the background. It can first save the user's mobile number, then it
 * locks the chosen seats, with up to three tries while result stays unset. A successful lock that
 * returns data stores it as activity.pendingOrderId. onPostExecute then opens TradeNSPayActivity
 * with the order, ticket, showtime, date, seat names and mobile number. Otherwise it shows the
 * error. Any message from a failed number update is shown before the payment screen opens.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.model.UserProfile;
import com.ht.ShakeMovie.service.AppPreferences;

import will.util.AppUtils;

final class TradeNSSubmitTask extends AsyncTask {
	private String errorMessage;
	final TradeNSOrderActivity activity;
	private Result result;
	int retries;
	private String mobile;

	public TradeNSSubmitTask(TradeNSOrderActivity orderActivity, String mobileNumber) {
		activity = orderActivity;
		result = new Result();
		retries = 3;
		mobile = mobileNumber;
	}

	private Integer submitOrder(Boolean... params) {
		// The task must be executed with one Boolean that says whether to save the number. A
		// missing or null argument throws here.
		boolean saveMobile = params[0].booleanValue();
		while ((retries > 0) && !isCancelled()) {
			try {
				// The user-info update runs only when saving the number is asked for, the order is
				// ready and no user id is stored. Its failure does not stop seat locking: the
				// message is kept in errorMessage, and lockSeats reuses and overwrites result.
				if ((saveMobile) && (AppState.currentUser.ready) && (!UserProfile.hasMobile())) {
					MovieApi.updateUserInfo(result, AppState.currentUser.username, AppState.currentUser.nickname,
							mobile, AppState.currentUser.email);
					if (result.isSuccess()) {
						AppState.currentUser.mobile = mobile;
						AppPreferences.saveUser(AppState.currentUser);
					} else {
						errorMessage = result.message;
					}
				}
				MovieApi.lockSeats(result, activity.ticket, activity.showTime, activity.seatIds, mobile,
						activity.orderId, activity.seatNames);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A retry repeats the whole attempt, including the optional user-info update, because
			// the try block runs again from the top.
			if (result.isUnset()) {
				retries -= 1;
				try {
					Thread.sleep(100L);
				} catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
				continue;
			}

			if ((result.isSuccess()) && (result.data != null)) {
				// result.data is cast to String and taken as the order id.
				activity.pendingOrderId = (String) result.data;
			}
			break;
		}

		return Integer.valueOf(0);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return submitOrder((Boolean) params[0]);
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (!isCancelled()) {
			// Success alone is not enough: pendingOrderId must also be set, either by this run or
			// earlier.
			if ((result.isSuccess()) && (activity.pendingOrderId != null)) {
				if (errorMessage != null) {
                    AppUtils.showMessage(activity, errorMessage);
				}
				Intent intent = new Intent(activity, TradeNSPayActivity.class);
				intent.putExtra("orderid", activity.pendingOrderId);
				intent.putExtra("ticket", activity.ticket);
				intent.putExtra("showtime", activity.showTime);
				intent.putExtra("date", activity.date);
				intent.putExtra("seatNames", activity.seatNames);
				intent.putExtra("mobile", mobile);
				activity.startActivityForResult(intent, 0);
			} else {
				activity.showError(result);
			}
		}
		activity.hideProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// This task shows its own submitting message rather than the generic loading text.
		activity.showProgress(R.string.text_submitting_order);
	}
}
