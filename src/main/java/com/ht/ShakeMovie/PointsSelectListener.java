/*
 * The clicked index selects from activity.pointsOptions, so the options and the dialog's items
 * must be in the same order. CountQueryTask then reads the new points through the current user.
 */
package com.ht.ShakeMovie;

import android.content.DialogInterface;

/**
 * 选定要使用的积分后，记入当前用户并重新查询应付金额。
 */
final class PointsSelectListener implements DialogInterface.OnClickListener {
	final TradeNBasePayActivity activity;

	PointsSelectListener(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		AppState.currentUser.payPoints = activity.pointsOptions[index];
		activity.pointsValue.setText(AppState.currentUser.payPoints);
		new CountQueryTask(activity).execute();
	}
}
