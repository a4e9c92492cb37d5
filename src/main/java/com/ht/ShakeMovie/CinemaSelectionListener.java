/*
 * Handles picking a movie in the cinema screen's selector. It records the choice, fills in the
 * name, score and type line, refreshes the ticket info and reloads the schedule for the new movie.
 * Selections are ignored while the movie list is null or empty.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.MovieInfo;

import java.text.DecimalFormat;

final class CinemaSelectionListener implements AdapterView.OnItemSelectedListener {
    final CinemaInfoActivity activity;

    CinemaSelectionListener(CinemaInfoActivity cinemaInfoActivity) {
        this.activity = cinemaInfoActivity;
    }

    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (this.activity.movieList != null && this.activity.movieList.size() > 0) {
            // MovieOpenListener compares clicks against this index.
            this.activity.selectedMovieIndex = position;
            MovieInfo movie = (MovieInfo) this.activity.movieList.get(position);
            this.activity.selectedMovie = movie;
            this.activity.movieNameView.setText(movie.cnName);
            // rank is parsed as a number and shown divided by ten with one decimal, so "85"
            // becomes 8.5.
            this.activity.scoreView.setText(new DecimalFormat("0.0").format(Double.parseDouble(movie.rank) / 10.0d));
            this.activity.refreshTicketInfo();
            StringBuilder typeText = new StringBuilder();
            typeText.append(movie.type);
            // Duration is added only when positive; for example, type "Drama" with 120 gives
            // "Drama / 120分钟".
            if (movie.duration > 0) {
                typeText.append(" / ").append(movie.duration).append("分钟");
            }
            this.activity.movieTypeView.setText(typeText.toString());
            this.activity.resetDay();
            this.activity.reloadSchedule();
        }
    }

    public final void onNothingSelected(AdapterView adapterView) {
    }
}
