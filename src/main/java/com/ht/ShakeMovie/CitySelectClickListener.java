package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

final class CitySelectClickListener implements AdapterView.OnItemClickListener {
	final CitySelectionActivity activity;

	CitySelectClickListener(CitySelectionActivity owner) {
		activity = owner;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row 0 is the located city and can only be picked once it is known
		if (position != 0 || AppState.getCityName() != null) {
			// The adapter's index is set before finishWithSelection reads it.
			activity.cityAdapter.setSelectedPosition(position);
			activity.finishWithSelection();
		}
	}
}
