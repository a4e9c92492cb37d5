/*
 * Shows only the part of the label before "\n#", so "name\n#note" displays name, and calls
 * clickBtnPaymode to close the list only if it is visible.
 */
package com.ht.ShakeMovie;

import android.view.View;

import com.ht.ShakeMovie.adapter.ChoiceListener;

/**
 * 选中一种支付方式后显示其名称并收起列表。
 */
final class PayMethodSelectListener implements ChoiceListener {
	final TradeNBasePayActivity activity;

	PayMethodSelectListener(TradeNBasePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int selected) {
		activity.payModeName.setText(AppState.payMethodLabels[selected].split("\n#")[0]);
		if (activity.payModeList.getVisibility() == View.VISIBLE)
			activity.clickBtnPaymode(null);
	}
}
