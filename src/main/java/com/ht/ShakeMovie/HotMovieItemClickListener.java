/*
 * Opens movie info for a tapped row of the hot-movie list, using the row position as an index into
 * the activity's movies list, so the rows must stay in that list's order.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.MovieInfo;

final class HotMovieItemClickListener implements AdapterView.OnItemClickListener {
	final HotMoviesActivity activity;

	HotMovieItemClickListener(HotMoviesActivity owner) {
		activity = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Navigator.openMovieInfo(activity, ((MovieInfo) activity.movies.get(position)).id);
	}
}
