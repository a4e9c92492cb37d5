/*
 * On cancel, resets the points text to currentUser.payPoints, which PointsSelectListener changes
 * only when an option is picked.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

/**
 * 放弃选择积分：保持原来的积分数。
 */
final class PointsCancelListener implements DialogInterface.OnCancelListener {
	final TradeNBasePayActivity activity;

	PointsCancelListener(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.pointsValue.setText(AppState.currentUser.payPoints);
	}
}
