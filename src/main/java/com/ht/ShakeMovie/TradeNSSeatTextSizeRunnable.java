package com.ht.ShakeMovie;

import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import will.util.AppUtils;

final class TradeNSSeatTextSizeRunnable implements Runnable {
	final TradeNSSeatZoomListener owner;
	private final RelativeLayout label;
	private final int cellSize;

	TradeNSSeatTextSizeRunnable(TradeNSSeatZoomListener zoomListener, RelativeLayout rowLabel, int size) {
		owner = zoomListener;
		label = rowLabel;
		cellSize = size;
	}

	/**
	 * Sets the label size in pixels to half the cell size, capped at 9 dp; a 30 px cell
	 * gives at most 15. Child 0 must be a TextView.
	 */
	@Override
	public final void run() {
        ((TextView) label.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(cellSize / 2,
                AppUtils.dipToPx(owner.activity, 9)));
	}
}
