/*
 * Wraps one secure-pay call in a Runnable; the order's payment data is read from the activity only
 * when run is called, not when the runnable is built.
 */
package com.ht.ShakeMovie;

import com.alipay.android.MobileSecurePayer;

/**
 * 以订单的支付数据调起支付宝安全支付服务，结果交给 activity.handler。
 */
final class AlipayRunnable implements Runnable {
	/**
	 * PayHandler checks for this message code and ignores messages with any other what value.
	 */
	static final int MSG_PAY = 1;

	final TradeNBasePayActivity activity;

	AlipayRunnable(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new MobileSecurePayer().pay(activity.orderInfo.data, activity.handler, MSG_PAY, activity);
	}
}
