/*
 * Callback handed to a LoadTask by CinemaLoadTask; when the load reports success it asks the
 * cinema screen to redraw its ticket info, and on failure it does nothing.
 */
package com.ht.ShakeMovie;

import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.city.LoadCallback;

final class CinemaDataCallback implements LoadCallback {
    final CinemaLoadTask task;

    CinemaDataCallback(CinemaLoadTask cinemaLoadTask) {
        this.task = cinemaLoadTask;
    }
    
	@Override
	public final void onLoaded(Result result) {
		if (result.isSuccess()) {
			task.activity.refreshTicketInfo();
		}
	}
}
