/*
 * Opens ticket buying for the tapped showtime, passing the cinema, movie, selected date, row
 * position and the ticket button's tag.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

final class ShowtimeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ShakeMovieActivity activity;

    ShowtimeItemClickListener(ShakeMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while the ticket button is disabled or no show is loaded.
        if (activity.btnTicket.isEnabled() && activity.currentShow != null) {
            // The ticket button's tag must be an integer string, or parseInt throws.
            Navigator.openTaoPiao(activity, activity.currentShow.cinema.id, activity.currentShow.movie.id, activity.selectedDate, position, Integer.parseInt(activity.btnTicket.getTag().toString()));
        }
    }
}
