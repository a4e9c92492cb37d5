/*
 * Handles the user's pick from the missing-service prompt; any index other than 0 or 1 does
 * nothing.
 */
package com.ht.ShakeMovie;

import com.alipay.android.b;

import will.widget.OnChoiceListener;

/**
 * 未安装支付宝安全支付服务时的选择：0 安装该服务，1 改用支付宝网页版支付。
 */
final class ChoiceListener implements OnChoiceListener {
	final TradeNBasePayActivity activity;

	ChoiceListener(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChoice(int which) {
		if (which == 0)
			new b(activity).a();
		else if (which == 1)
			activity.payWithMode(3);
	}
}
