/*
 * Reads the text between "resultStatus={" and the next "}" in the reply's string form, then picks
 * the dialog from that status.
 */
package com.ht.ShakeMovie;

import android.os.Handler;
import android.os.Message;

/**
 * 主线程上接收支付宝安全支付服务的结果，resultStatus 为 9000 时支付成功。
 */
final class PayHandler extends Handler {
	final TradeNBasePayActivity activity;

	PayHandler(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != AlipayRunnable.MSG_PAY || msg.obj == null)
			return;

		String status = null;
		String text = msg.obj.toString();
		int start = text.indexOf("resultStatus={");
		if (start >= 0) {
			start += "resultStatus={".length();
			int end = text.indexOf("}", start);
			// A missing or empty status leaves status null, which the checks below treat as a
			// failure.
			if (end > start)
				status = text.substring(start, end);
		}

		// A status of 6001 shows no dialog; any status other than 9000 and 6001, or no status at
		// all, shows the failure dialog.
		if ("9000".equals(status))
			activity.showDialog(activity.dialogPaySuccess);
		else if (!"6001".equals(status))
			activity.showDialog(activity.dialogFailed);
	}
}
