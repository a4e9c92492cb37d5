package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

final class PointsItemClickListener implements AdapterView.OnItemClickListener {

	final UserInfoPointsActivity activity;

	PointsItemClickListener(UserInfoPointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		if (position == activity.adapter.getItems().size()
				&& activity.flipper.getDisplayedChild() == 1 && !activity.loading) {
			activity.loading = activity.loadMorePoints();
			if (activity.loading) {
				activity.flipper.setDisplayedChild(0);
			}
		}
	}
}
