/*
 * The code is stored on the activity before the task starts, so CountQueryTask reads the new code
 * in its background step.
 */
package com.ht.ShakeMovie;

import will.widget.InputCallback;

/**
 * 记下输入的兑换码，并用它重新查询应付金额。
 */
final class CodeDialogListener implements InputCallback {
	final TradeNBasePayActivity activity;

	CodeDialogListener(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void submit(String input) {
		activity.redeemCode = input;
		new CountQueryTask(activity).execute();
	}
}
