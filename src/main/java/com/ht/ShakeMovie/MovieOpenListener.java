/*
 * Opens movie details from the cinema screen's movie row, passing the movie id as the "mid" extra.
 */
package com.ht.ShakeMovie;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.MovieInfo;

final class MovieOpenListener implements AdapterView.OnItemClickListener {
    final CinemaInfoActivity activity;

    MovieOpenListener(CinemaInfoActivity cinemaInfoActivity) {
        this.activity = cinemaInfoActivity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Only a click on the row already selected opens details, with selectedMovieIndex set by
        // CinemaSelectionListener; a click on any other row does nothing here.
        if (this.activity.selectedMovieIndex == position) {
            MovieInfo movie = (MovieInfo) this.activity.movieList.get(position);
            Intent intent = new Intent(this.activity, MovieInfoAcivity.class);
            intent.putExtra("mid", movie.id);
            this.activity.startActivity(intent);
        }
    }
}
