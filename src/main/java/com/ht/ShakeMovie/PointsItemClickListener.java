/*
 * Loads the next page of points history when the footer row after the last item is tapped while
 * idle (child 1) and no load is running. The footer shows child 0 only if loadPoints reports a
 * started load.
 */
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
		if (position == activity.pointsAdapter.getItems().size()
				&& activity.emptyFlipper.getDisplayedChild() == 1 && !activity.loading) {
			activity.loading = activity.loadPoints();
			if (activity.loading) {
				activity.emptyFlipper.setDisplayedChild(0);
			}
		}
	}
}
