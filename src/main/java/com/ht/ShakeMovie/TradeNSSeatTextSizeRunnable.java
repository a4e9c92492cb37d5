package com.ht.ShakeMovie;

import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import will.util.AppUtils;

final class TradeNSSeatTextSizeRunnable implements Runnable {
	final TradeNSSeatZoomListener owner;
	private final RelativeLayout layout;
	private final int textSize;

	TradeNSSeatTextSizeRunnable(TradeNSSeatZoomListener zoomListener, RelativeLayout seatLayout, int cellSize) {
		owner = zoomListener;
		layout = seatLayout;
		textSize = cellSize;
	}

	/**
	 * Sets the label size in pixels to half the cell size, capped at 9 dp; a 30 px cell
	 * gives at most 15. Child 0 must be a TextView.
	 */
	@Override
	public final void run() {
        ((TextView) layout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(textSize / 2,
                AppUtils.dipToPx(owner.activity, 9)));
	}
}
