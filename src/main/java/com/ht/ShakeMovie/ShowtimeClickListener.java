/*
 * Opens ticket purchase for a tapped showtime row, passing the cinema, the selected movie, the
 * selected day and the row position.
 */
package com.ht.ShakeMovie;

import android.view.View;
import android.widget.AdapterView;

final class ShowtimeClickListener implements AdapterView.OnItemClickListener {
    final CinemaInfoActivity activity;

    ShowtimeClickListener(CinemaInfoActivity cinemaInfoActivity) {
        this.activity = cinemaInfoActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Nothing happens while the ticket button is disabled or no movie is chosen. The button's
        // tag must hold integer text, because it is read with Integer.parseInt.
        if (this.activity.ticketButton.isEnabled() && this.activity.selectedMovie != null) {
            Navigator.openTaoPiao(this.activity,
 this.activity.cinemaId, this.activity.selectedMovie.id, this.activity.selectedDay, position, Integer.parseInt(this.activity.ticketButton.getTag().toString()));
        }
    }
}
