/*
 * Scrolls the cinema list to the region picked in the dialog. The adapter's section indexer turns
 * the picked index into a list position.
 */
package com.ht.ShakeMovie.map;

import android.content.DialogInterface;

final class RegionClickListener implements DialogInterface.OnClickListener {
	final MapNearCinemasActivity activity;

	RegionClickListener(MapNearCinemasActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.cinemaListView
				.setSelection(activity.adapter.getSectionIndexer()
						.getPositionForSection(which));
	}
}
