/*
 * Forwards every click on the view it is attached to to the activity's onModeSelected, passing
 * along the view that was clicked.
 */
package com.ht.ShakeMovie.map;

import android.view.View;

final class MapClickListener implements View.OnClickListener{
	final MapRoutePlanActivity activity;
	MapClickListener(final MapRoutePlanActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.onModeSelected(v);
	}
}
