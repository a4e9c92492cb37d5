/*
 * Shows a loading dialog, lets the activity fill result through fetchPayment in the background,
 * then hides the dialog. Payment starts only if the result succeeded and activity.orderInfo.data
 * is non-null; otherwise showError runs.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.Result;

/**
 * 取得所选支付方式（0 支付宝，1 银联）的支付数据，成功后启动支付。
 */
final class OrderTask extends AsyncTask {
	final TradeNBasePayActivity activity;
	private final int mode;
	private Result result;

	OrderTask(TradeNBasePayActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
		result = new Result();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		activity.fetchPayment(result, mode);
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		activity.hideProgress();
		// A success with no payment data still reaches showError, which returns without a dialog
		// because the result succeeded.
		if (result.isSuccess() && activity.orderInfo.data != null)
			activity.startPayment(mode);
		else
			activity.showError(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(R.string.text_loading);
	}
}
