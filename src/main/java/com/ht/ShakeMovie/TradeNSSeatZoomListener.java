/*
 * Rescales the seat map after each pinch. The factor is applied to activity.scale, which is
 * floored at 1.0. Cell sizes are derived from the scaled cellWidth and cellHeight and capped at 40
 * dp. The container, every row label and every row adapter are resized, and the scroll position is
 * shifted so the zoom stays centred. It needs seatPlan loaded and one child view per row, in the
 * layout described below.
 */
package com.ht.ShakeMovie;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ht.ShakeMovie.adapter.PosterAdapter;
import com.ht.ShakeMovie.model.Grid;

import java.util.Iterator;

import will.util.AppUtils;
import will.widget.MultiGridView;
import will.widget.TouchSettings;

final class TradeNSSeatZoomListener implements TouchSettings {
	final TradeNSSeatActivity activity;

	TradeNSSeatZoomListener(TradeNSSeatActivity seatActivity) {
		activity = seatActivity;
	}

	@Override
	public final void onScale(float factor) {
		// The old size is kept before any change, because centring needs the difference.
		int width = this.activity.seatContainer.getLayoutParams().width;
		int height = this.activity.seatContainer.getLayoutParams().height;

		this.activity.scale *= factor;
		// Scale never drops below 1. For example 1.0 * 0.8 gives 0.8, which is raised to 1.0, so
		// pinching in at full size does nothing.
		this.activity.scale = Math.max(1.0F, this.activity.scale);
		int maxRow = 0;
		int maxCol = 0;
        Iterator gridIterator = this.activity.seatPlan.items.iterator();
		while (gridIterator.hasNext()) {
			Grid grid = (Grid) gridIterator.next();
			// maxCol is the largest column span of any grid, and maxRow sums the row spans of all
			// grids. Spans are differences, so minY 1 and maxY 12 give 11.
			int col = grid.maxY - grid.minY;
			if (maxCol < col) {
				maxCol = col;
			}
			maxRow += grid.maxX - grid.minX;
		}
		// For example, cellWidth 30 at scale 2 gives 60 px, which is then capped at the pixel
		// value of 40 dp.
		int widthUnit = Math.min(AppUtils.dipToPx(activity, 40),
				(int) (this.activity.cellWidth * this.activity.scale));
		int heightUnit = Math.min(AppUtils.dipToPx(activity, 40),
				(int) (this.activity.cellHeight * this.activity.scale));

        // Width is a fixed row-number column plus maxCol cells. Height is one fixed header per
        // grid plus maxRow cells.
        this.activity.seatContainer.getLayoutParams().width = (AppUtils.dipToPx(this.activity, this.activity.columnWidthDp) + maxCol
				* widthUnit);
		this.activity.seatContainer.getLayoutParams().height = (AppUtils.dipToPx(this.activity, this.activity.rowHeightDp) * this.activity.seatPlan.items
                .size() + heightUnit * maxRow);
		for (int i = 0; i < this.activity.seatContainer.getChildCount(); i++) {
            // Each row must be a RelativeLayout holding a MultiGridView at index 0 and the row-number
            // LinearLayout at index 1.
            RelativeLayout rowLayout = (RelativeLayout) this.activity.seatContainer.getChildAt(i);
			LinearLayout rowNumberLayout = (LinearLayout) rowLayout.getChildAt(1);
			for (int k = 0; k < rowNumberLayout.getChildCount(); k++) {
				RelativeLayout rowLabel = (RelativeLayout) rowNumberLayout.getChildAt(k);
				// Row labels are square with side heightUnit. Their text size is set 50 ms later.
				rowLabel.getLayoutParams().width = heightUnit;
				rowLabel.getLayoutParams().height = heightUnit;
				activity.handler.postDelayed(new TradeNSSeatTextSizeRunnable(this, rowLabel, heightUnit), 50L);
			}
			MultiGridView gridView = (MultiGridView) rowLayout.getChildAt(0);
			PosterAdapter posterAdapter = (PosterAdapter) gridView.getAdapter();
			// Each row adapter gets the new cell size and is notified, so its grid redraws at that
			// size.
			posterAdapter.setSize(widthUnit, heightUnit);
			posterAdapter.notifyDataSetChanged();
		}
        this.activity.seatContainer.requestLayout();
		// keep the zoom centred by shifting the scroll by half the size change
		int differenceX = (this.activity.seatContainer.getLayoutParams().width - width) / 2;
		int differenceY = (this.activity.seatContainer.getLayoutParams().height - height) / 2;
		// Clamped at 0 so that shrinking near the top-left edge never asks for a negative scroll.
		int scrollX = Math.max(0, differenceX + this.activity.scrollView.getScrollX());
		int scrollY = Math.max(0, differenceY + this.activity.scrollView.getScrollY());
        this.activity.scrollView.scrollTo(scrollX, scrollY);
	}
}
