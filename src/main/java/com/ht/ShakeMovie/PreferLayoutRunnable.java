package com.ht.ShakeMovie;

import will.util.AppUtils;

final class PreferLayoutRunnable implements Runnable {

	final UserInfoPreferActivity activity;

	PreferLayoutRunnable(UserInfoPreferActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.adapter
				.setItemHeight((activity.container.getHeight()
						- activity.header.getHeight() - AppUtils.dpToPx(
						activity, 24)) / 3);
		activity.adapter.setItems(AppState.movieGenres);
		activity.listView.requestLayout();
		activity.handler.removeCallbacks(this);
	}
}
