/*
 * Opens the cinema detail screen for a tapped row of the activity's cinema list. It finds the
 * row's cinema by position in the activity's filteredCinemas list.
 */
package com.ht.ShakeMovie.map;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.Cinema;

final class CinemaItemClickListener implements AdapterView.OnItemClickListener {
	final MapNearCinemasActivity activity;

	CinemaItemClickListener(MapNearCinemasActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The bounds check ignores taps whose position has no entry in filteredCinemas, for
		// example when that list is empty.
		if (activity.filteredCinemas != null && position >= 0
				&& position < activity.filteredCinemas.size()) {
			Cinema cinema = (Cinema) activity.filteredCinemas.get(position);
			activity.openCinemaInfo(cinema.id);
		}
	}
}
