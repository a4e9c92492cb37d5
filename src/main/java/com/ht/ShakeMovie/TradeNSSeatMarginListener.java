package com.ht.ShakeMovie;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import will.widget.OnMarginChangeListener;

final class TradeNSSeatMarginListener implements OnMarginChangeListener {
	final TradeNSSeatActivity activity;

	TradeNSSeatMarginListener(TradeNSSeatActivity seatActivity) {
		activity = seatActivity;
	}

	/**
	 * Applies the same left margin to every row's row-number LinearLayout at index 1. Its parent is a
	 * RelativeLayout, which is why the layout-params cast holds.
	 */
	@Override
	public final void onMarginChanged(int leftMargin) {
		for (int i = 0; i < activity.seatContainer.getChildCount(); i++) {
            LinearLayout rowNumberLayout = (LinearLayout) ((RelativeLayout) activity.seatContainer
                    .getChildAt(i)).getChildAt(1);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowNumberLayout.getLayoutParams();
			layoutParams.leftMargin = leftMargin;
			rowNumberLayout.requestLayout();
		}
	}
}
