/*
 * Opens ticket booking for a tapped cinema on the movie info screen. The adapter turns the raw row
 * index into an index into groupedCinemas, and that cinema's id and the movie id go to
 * Navigator.openTaoPiao.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.Cinema;

final class MovieItemClickListener implements AdapterView.OnItemClickListener {
    final MovieInfoAcivity activity;

    MovieItemClickListener(MovieInfoAcivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int itemIndex, long id) {
        // The raw index is adjusted first. Results outside groupedCinemas, such as -1, are ignored.
        int position = this.activity.listAdapter.adjustPosition(itemIndex);
        if ((this.activity.groupedCinemas != null) && (position >= 0) && (position < this.activity.groupedCinemas.size()))
            Navigator.openTaoPiao(this.activity, ((Cinema) this.activity.groupedCinemas.get(position)).id, this.activity.movieId, 0, -1, 0);
    }
}
