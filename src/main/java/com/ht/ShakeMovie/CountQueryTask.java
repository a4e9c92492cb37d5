/*
 * An AsyncTask whose background step calls MovieApi.fetchBalance with the activity's pendingPrice,
 * pendingCount, the current user and redeemCode. The main-thread step hides the progress dialog,
 * then either shows the amount or shows the error. Because it reads these fields when it runs,
 * callers set them before execute.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.view.View;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import will.util.StringUtils;

/**
 * 按待支付的单价、数量、所用积分和兑换码查询余下应付的金额，并刷新积分栏。
 */
final class CountQueryTask extends AsyncTask {
	final TradeNBasePayActivity activity;
	private Result result;

	CountQueryTask(TradeNBasePayActivity activity) {
		this.activity = activity;
		// A new Result for each task; it is filled in the background and read only after the
		// background step has ended.
		result = new Result();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		MovieApi.fetchBalance(result, activity.pendingPrice, activity.pendingCount, AppState.currentUser, activity.redeemCode);
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		activity.hideProgress();
		// On success the amount row is made visible; on failure it keeps whatever state it had
		// before.
		if (result.isSuccess()) {
			activity.refreshPoints(false);
			activity.extraInfo.setText(String.format("实付：%s元", StringUtils.trimTrailingZeros(String.valueOf(result.data))));
			activity.extraInfo.setVisibility(View.VISIBLE);
		}
		else
			activity.showError(result);
	}
}
