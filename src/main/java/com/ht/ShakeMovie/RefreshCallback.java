/*
 * When a result arrives, looks up the schedule stored under the ticket's cinema id and movie id
 * joined together, then reloads time slots and date and time. It unregisters itself afterwards, so
 * it reacts only once.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.ResultHub;
import com.ht.ShakeMovie.city.ResultListener;
import com.ht.ShakeMovie.model.Section;

final class RefreshCallback implements
		ResultListener {
	final TradeWebActivity activity;

	RefreshCallback(TradeWebActivity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onResult(String key, String value) {
		activity.schedule = (Section) MovieApi.schedules.get(String.format("%s%s", activity.ticket.cinemaId, activity.ticket.movieId));
		activity.loadTimeSlots();
		activity.refreshDateTime();
		ResultHub.removeListener(this);
	}
}
