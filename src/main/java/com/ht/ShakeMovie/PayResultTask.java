/*
 * Sends the plugin's xml result to url in the background and, back on the main thread, chooses
 * dialogPaySuccess or dialogFailed from result.isSuccess alone. No progress dialog is used.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

/**
 * 把银联插件返回的支付结果提交到订单的回调地址，按回应显示支付成功或失败。
 */
final class PayResultTask extends AsyncTask {
	final TradeNBasePayActivity activity;
	private final String url;
	private final String xml;
	private Result result;

	PayResultTask(TradeNBasePayActivity activity, String url, String xml) {
		this.activity = activity;
		this.url = url;
		this.xml = xml;
		result = new Result();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		MovieApi.reportResult(result, url, xml);
		return null;
	}

	@Override
	protected final void onPostExecute(Object o) {
		super.onPostExecute(o);
		activity.showDialog(result.isSuccess() ? activity.dialogPaySuccess : activity.dialogFailed);
	}
}
