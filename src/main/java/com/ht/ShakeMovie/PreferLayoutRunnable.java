/*
 * Sizes the genre grid into three rows of (container height - header height - 24 dp) / 3 pixels,
 * e.g. (900 - 120 - 72) / 3 = 236. It then loads the genres and removes itself from the handler's
 * queue.
 */
package com.ht.ShakeMovie;

import will.util.AppUtils;

final class PreferLayoutRunnable implements Runnable {

	final UserInfoPreferActivity activity;

	PreferLayoutRunnable(UserInfoPreferActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.colorAdapter
				.setRowHeight((activity.container.getHeight()
						- activity.header.getHeight() - AppUtils.dipToPx(
						activity, 24)) / 3);
		activity.colorAdapter.setItems(AppState.movieGenres);
		activity.gridView.requestLayout();
		activity.handler.removeCallbacks(this);
	}
}
