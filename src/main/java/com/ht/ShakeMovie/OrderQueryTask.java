/*
 * The code comes in as the first execute argument instead of being read from activity.redeemCode.
 * After a successful query the points row is refreshed, and when relaunch is set payment restarts
 * with mode 0 for alipay and 1 otherwise. No progress dialog is shown or hidden here.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

/**
 * 用给定的兑换码重新查询应付金额；relaunch 时按 alipay 所指的方式重新取支付数据。
 */
final class OrderQueryTask extends AsyncTask {
	final TradeNBasePayActivity activity;
	private final boolean relaunch;
	private final boolean alipay;
	private Result result;

	OrderQueryTask(TradeNBasePayActivity activity, boolean relaunch, boolean alipay) {
		this.activity = activity;
		this.relaunch = relaunch;
		this.alipay = alipay;
		result = new Result();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		MovieApi.fetchBalance(result, activity.pendingPrice, activity.pendingCount, AppState.currentUser, (String) params[0]);
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (result.isSuccess()) {
			activity.refreshPoints(false);
			if (relaunch)
				activity.startPaymentTask(alipay ? 0 : 1);
		}
		else
			activity.showError(result);
	}
}
